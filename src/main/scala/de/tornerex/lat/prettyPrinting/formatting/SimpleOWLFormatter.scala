package de.tornerex.lat.prettyPrinting.formatting

import org.semanticweb.owlapi.dlsyntax.renderer.DLSyntaxObjectRenderer
import org.semanticweb.owlapi.model.OWLOntology

import scala.collection.JavaConverters._

object SimpleOWLFormatter {

  /**
   * The axioms of the ontology in DL syntax, one per line, sorted.
   */
  def format(ontology: OWLOntology): String = {
    val renderer = new DLSyntaxObjectRenderer
    ontology.axioms().iterator().asScala.map(renderer.render).toList.sorted.mkString("\n")
  }
}
