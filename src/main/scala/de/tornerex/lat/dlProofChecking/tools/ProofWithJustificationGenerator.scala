/*
 * Wraps another proof generator so that each proof is built from a justification instead of the
 * whole ontology. The goal axiom is explained with a black-box explanation, the explaining axioms
 * are put into a fresh ontology, and the delegate is pointed at that ontology before proving.
 * setOntology, setReasonerFactory and setReasoner must all be called before the first proof, since
 * the explanation generator is built from all three. Changing any of them marks the generator
 * stale, so it is rebuilt on the next request.
 */
package de.tornerex.lat.dlProofChecking.tools

import com.clarkparsia.owlapi.explanation.{BlackBoxExplanation, SatisfiabilityConverter, SingleExplanationGenerator}
import de.tornerex.lat.prettyPrinting.formatting.SimpleOWLFormatter
import de.tornerex.lat.proofs.interfaces.{IProof, IProofGenerator}
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.{OWLAxiom, _}
import org.semanticweb.owlapi.reasoner.{OWLReasoner, OWLReasonerFactory}

import scala.collection.JavaConverters._

class ProofWithJustificationGenerator(delegate : IProofGenerator) extends IProofGenerator{

  var ontology : OWLOntology = _
  var reasoner : OWLReasoner = _
  var reasonerFactory : OWLReasonerFactory = _
  var dataFactory = OWLManager.getOWLDataFactory
  var ontologyManager : OWLOntologyManager = _
  var explanationGenerator : SingleExplanationGenerator = _

  var changed : Boolean = true

  override def setOntology(ontology: OWLOntology): Unit = {
    this.ontology = ontology
    this.ontologyManager = ontology.getOWLOntologyManager
    changed = true
  }

  def setReasonerFactory(reasonerFactory: OWLReasonerFactory): Unit = {
    this.reasonerFactory = reasonerFactory
    changed = true
  }

  override def setReasoner(reasoner: OWLReasoner): Unit = {
    this.reasoner = reasoner
    changed = true
  }

  override def proveSubsumption(owlClass: OWLClass, owlClass1: OWLClass): IProof = {
    val axiom = dataFactory.getOWLSubClassOfAxiom(owlClass,owlClass1)
    val justification = getJustification(axiom)
    delegate.setOntology(justification)
    delegate.proveSubsumption(owlClass,owlClass1)
  }

  override def proveEquivalence(owlClass: OWLClass, owlClass1: OWLClass): IProof = {
    val axiom = dataFactory.getOWLEquivalentClassesAxiom(owlClass,owlClass1)
    val justification = getJustification(axiom)
    println("justification:")
    println(SimpleOWLFormatter.format(justification))
    delegate.setOntology(justification)
    delegate.proveEquivalence(owlClass,owlClass1)
  }

  def getJustification(axiom : OWLAxiom) : OWLOntology = {
    if (changed) {
      explanationGenerator = new BlackBoxExplanation(ontology, reasonerFactory, reasoner)
      changed = false
    }
    // an equivalence is justified by the justifications of its two subsumptions
    val axioms = axiom match {
      case eq: OWLEquivalentClassesAxiom => eq.asOWLSubClassOfAxioms().asScala.flatMap(explain)
      case _ => explain(axiom)
    }
    // Each call creates a new ontology through the original ontology's manager, so every proof
    // adds one more ontology to that manager.
    ontologyManager.createOntology(axioms.asJavaCollection)
  }

  /**
   * Turns the axiom into a class expression whose unsatisfiability means the axiom holds, then
   * returns one explanation of that as a Scala set of axioms.
   */
  private def explain(axiom: OWLAxiom) =
    explanationGenerator.getExplanation(new SatisfiabilityConverter(dataFactory).convert(axiom)).asScala
}
