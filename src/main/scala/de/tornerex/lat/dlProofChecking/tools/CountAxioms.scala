/*
 * Prints the file name given as the first argument, followed by the ontology's axiom count, which
 * includes axioms of imported ontologies.
 */
package de.tornerex.lat.dlProofChecking.tools

import java.io.File

import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.OWLOntology
import org.semanticweb.owlapi.model.parameters.Imports

object CountAxioms {
  def main(args: Array[String]) {
    val file = new File(args(0))
    val ontology: OWLOntology = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(file)
    println(file.getName + " " + ontology.getAxiomCount(Imports.INCLUDED))
  }
}
