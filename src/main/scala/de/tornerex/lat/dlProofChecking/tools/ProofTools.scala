/*
 * Helpers that gather parts of a proof into Scala sets: the premises of its inferences, the
 * conclusions of asserted steps, and the classes or object properties in the premises' signatures.
 * Repeated items merge because each result is a set.
 */
package de.tornerex.lat.dlProofChecking.tools

import de.tornerex.lat.proofs.interfaces.{IInference, IProof}
import org.semanticweb.owlapi.model.{OWLAxiom, OWLClass, OWLObjectProperty}

import scala.collection.JavaConverters._

object ProofTools{

  /**
   * Collects premises only, so the proof's final conclusion is left out unless some inference also
   * uses it as a premise.
   */
  def axioms(proof : IProof) : Set[OWLAxiom] = {
    proof.getInferences.asScala.toSet.flatMap((x: IInference) => x.getPremises.asScala.toSet)
  }

  def assertedAxiomsUsed(proof : IProof) : Set[OWLAxiom] = {
    proof.getInferences.asScala.toSet.filter(_.getRuleName == "Asserted Conclusion").map(_.getConclusion)
  }

  def classesInSignature(proof : IProof): Set[OWLClass] = {
    axioms(proof).flatMap(_.classesInSignature().iterator().asScala)
  }

  def objectPropertiesInSignature(proof : IProof): Set[OWLObjectProperty] = {
    axioms(proof).flatMap(_.objectPropertiesInSignature().iterator().asScala)
  }

}
