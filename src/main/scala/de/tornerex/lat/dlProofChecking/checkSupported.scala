/*
 * Tests whether an ontology without its ABox uses only a fixed set of axiom types, and only
 * intersections, existential restrictions and named classes as class expressions. The first
 * unsupported axiom or expression is printed and ends the program; otherwise the file is reported
 * as supported.
 */
package de.tornerex.lat.dlProofChecking

import java.io.File

import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.parameters.Imports
import org.semanticweb.owlapi.model.{OWLClass, OWLEquivalentClassesAxiom, OWLObjectIntersectionOf, OWLObjectPropertyDomainAxiom, OWLObjectSomeValuesFrom, OWLSubClassOfAxiom, OWLSubObjectPropertyOfAxiom, OWLSubPropertyChainOfAxiom, OWLTransitiveObjectPropertyAxiom}

object CheckSupported {

  def main(args: Array[String]) {
    val file = new File(args(0))
    val manager = OWLManager.createOWLOntologyManager()
    val ont = manager.loadOntologyFromOntologyDocument(file)
    ont.remove(ont.aboxAxioms(Imports.INCLUDED))
    // The listed axiom types match with empty bodies and so pass; any other logical axiom stops
    // the check.
    ont.logicalAxioms().forEach(_ match {
      case ax: OWLSubClassOfAxiom =>
      case ax: OWLEquivalentClassesAxiom =>
      case ax: OWLSubObjectPropertyOfAxiom =>
      case ax: OWLSubPropertyChainOfAxiom =>
      case ax: OWLObjectPropertyDomainAxiom =>
      case ax: OWLTransitiveObjectPropertyAxiom =>
      case ax => fail(s"$file is not supported, as it contains: $ax")
    })

    // Class expressions are gathered from across the ontology's axioms, so a disallowed
    // constructor nested anywhere is caught.
    ont.getNestedClassExpressions.forEach(_ match {
      case ce: OWLObjectIntersectionOf =>
      case ce: OWLObjectSomeValuesFrom =>
      case ce: OWLClass =>
      case ce => fail(s"$file is not supported, as it contains: $ce")
    })
    println(s"$file is supported.")
  }

  def fail(message: String): Unit = {
    println(message)
    // The exit status is 0 in this case too, so only the printed message tells a caller the file
    // is unsupported.
    System.exit(0)
  }

}
