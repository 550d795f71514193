/*
 * Renders OWL axioms as LISP-style prefix strings, one visit per supported axiom kind, passing
 * class expressions and roles to an ELClass2LISPFormatter built from the same data factory. Any
 * other axiom kind throws UnsupportedOperationException through doDefault.
 */
package de.tornerex.lat.dlProofChecking.lispFormatting

import org.semanticweb.owlapi.model._

import scala.collection.JavaConverters._

class ELAxiom2LISPFormatter(factory:OWLDataFactory) extends OWLAxiomVisitorEx[String] {
  val conceptFormatter:ELClass2LISPFormatter = new ELClass2LISPFormatter(factory)
  val roleFormatter = ELObjectProperty2LISPFormatter

  override def doDefault[T](obj: T): String = throw new UnsupportedOperationException("Not supported: " + obj)

  override def visit(gci : OWLSubClassOfAxiom) = {
    val subC = gci.getSubClass.accept(conceptFormatter)
    val superC = gci.getSuperClass.accept(conceptFormatter)
    assert(subC != null, "subclass not supported: " + gci)
    assert(superC != null, "superclass not supported: " + gci)
    "(sub " + subC + " " + superC + ")"
  }

  /**
   * All operands go into one flat form, so classes A, B, C give (eq A B C) rather than pairwise
   * axioms.
   */
  override def visit(eq : OWLEquivalentClassesAxiom) = {
    "(eq " + eq.classExpressions().iterator().asScala.map(d => d.accept(conceptFormatter)).mkString(" ") + ")"
  }

  override def visit(ri : OWLSubObjectPropertyOfAxiom) = {
      "(rsub " + conceptFormatter.formatRole( ri.getSubProperty) + " " + conceptFormatter.formatRole(ri.getSuperProperty) + ")"
  }

  /**
   * A single role prints the same as a one-element chain, so plain role inclusions and chain
   * inclusions share the rsub form.
   */
  override def visit(ri : OWLSubPropertyChainOfAxiom) = {
    "(rsub " + formatChain(ri.getPropertyChain.asScala.toList) + " " + conceptFormatter.formatRole(ri.getSuperProperty) + ")"
  }

  override def visit(ax : OWLObjectPropertyDomainAxiom) = {
    "(roleDomain " + conceptFormatter.formatRole(ax.getProperty) + " " + ax.getDomain.accept(conceptFormatter) + ")"
  }

  override def visit(ax : OWLObjectPropertyRangeAxiom) = {
    "(roleRange " + conceptFormatter.formatRole(ax.getProperty) + " " + ax.getRange.accept(conceptFormatter) + ")"
  }

  override def visit(ax : OWLTransitiveObjectPropertyAxiom) = {
      "(transRole " + conceptFormatter.formatRole(ax.getProperty) + ")"
  }

  /**
   * Builds a right-nested list: roles [r, s] become (rc rR (rc rS erc)), where erc ends the list
   * and only each element's named property is printed.
   */
  def formatChain(roleChain: List[OWLObjectPropertyExpression]): String = roleChain match {
    case Nil => "erc"
    case head :: tail => "(rc " + conceptFormatter.formatRoleName(head.getNamedProperty) + " " + formatChain(tail) + ")"
  }

}
