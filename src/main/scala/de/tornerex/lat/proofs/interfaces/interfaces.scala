package de.tornerex.lat.proofs.interfaces

import org.semanticweb.owlapi.model.{OWLAxiom, OWLClass, OWLOntology}
import org.semanticweb.owlapi.reasoner.OWLReasoner

/**
 * One proof step: the conclusion follows from the premises by the named rule.
 */
trait IInference {
  def getConclusion: OWLAxiom

  def getRuleName: String

  def getPremises: java.util.List[OWLAxiom]
}

trait IProof {
  def getFinalConclusion: OWLAxiom

  /**
   * all inferences of the proof
   */
  def getInferences: java.util.Collection[IInference]

  /**
   * the inferences of the proof that have the given conclusion
   */
  def getInferences(conclusion: OWLAxiom): java.util.Collection[IInference]
}

trait IProofGenerator {
  def setOntology(ontology: OWLOntology): Unit

  def setReasoner(reasoner: OWLReasoner): Unit

  def proveSubsumption(subClass: OWLClass, superClass: OWLClass): IProof

  def proveEquivalence(class1: OWLClass, class2: OWLClass): IProof
}

trait IProofWriter {
  def toString(proof: IProof): String

  def writeToFile(proof: IProof, name: String): Unit

  def writeToFile(proofs: java.util.Collection[IProof], name: String): Unit
}
