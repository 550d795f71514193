/*
 * Renders an OWL object property as a LISP-style "(rc <iri> erc)" string, with its IRI text
 * normalised.
 */
package de.tornerex.lat.dlProofChecking.lispFormatting

import de.tornerex.lat.dlProofChecking.tools.StringNormaliser
import org.semanticweb.owlapi.model.{IRI, OWLObjectProperty, OWLObjectVisitorEx}

object ELObjectProperty2LISPFormatter extends OWLObjectVisitorEx[String] {
  override def visit(property: OWLObjectProperty) =
    "(rc " + formatIRI(property.getIRI) + " erc)"

  /**
   * The IRI text is normalised before the angle brackets are added, so normalisation never sees or
   * alters them.
   */
  private def formatIRI(iri: IRI) = {
    "<" + StringNormaliser.normalise(iri.toString) + ">"
  }
}
