/*
 * Renders EL class expressions as LISP-style strings by recursive visiting: named classes become
 * c-prefixed IRIs, intersections nest under inter, existentials become ex, complements neg. The
 * role and name helpers are also called by the axiom formatter; other expressions throw from
 * doDefault.
 */
package de.tornerex.lat.dlProofChecking.lispFormatting

import de.tornerex.lat.dlProofChecking.tools.StringNormaliser
import org.semanticweb.owlapi.model._

class ELClass2LISPFormatter(factory:OWLDataFactory) extends OWLClassExpressionVisitorEx[String] {

  val roleVisitor = ELObjectProperty2LISPFormatter

  override def doDefault[T](obj: T): String = throw new UnsupportedOperationException("class not supported: " + obj)


  override def visit(cl:OWLClass) : String = {
    if (cl.isBottomEntity) {
      "bot"
    } else if (cl.isTopEntity) {
      "top"
    } else {
      formatConceptName(cl)
    }
  }

  override def visit(cl:OWLObjectIntersectionOf) : String = {
    val operands:java.util.List[OWLClassExpression] = cl.getOperandsAsList;
    operands.size() match {
      case 0 => factory.getOWLNothing.accept(this)
      case 1 => operands.iterator().next().accept(this)
      // Operands A, B, C give (inter A (inter B C)): the tail is rebuilt through the factory and
      // visited again, while an empty intersection prints as bot.
      case _ => "(inter " + operands.get(0).accept(this) + " " + factory.getOWLObjectIntersectionOf(operands.subList(1, operands.size())).accept(this) + ")";
    }
  }

  override def visit(cl:OWLObjectSomeValuesFrom) : String = {
    val role:OWLObjectPropertyExpression = cl.getProperty
    val filler:OWLClassExpression = cl.getFiller
    "(ex " + formatRole(role) + " " + filler.accept(this) + ")";
  }

  override def visit(cl:OWLObjectComplementOf) : String = {
    "(neg " + cl.getOperand.accept(this) + ")";
  }

  def formatConceptName(cl:OWLClass) : String = "c" + formatIRI(cl.getIRI)

  /**
   * A role prints as the one-element chain (rc rName erc), matching formatChain; only named
   * properties match, so any other expression raises a MatchError.
   */
  def formatRole(role:OWLObjectPropertyExpression) : String = role match {
    case property: OWLObjectProperty => s"(rc ${formatRoleName(property)} erc)"
  }

  def formatRoleName(role: OWLObjectProperty): String = {
    "r" + formatIRI(role.getIRI)
  }

  private def formatIRI(iri : IRI) : String = {
    "<" + StringNormaliser.normalise(iri.toString) + ">";
  }
}
