/*
 * Runs the shared classification traversal with a check that discards each proof, so only the
 * inherited count and timing output remain.
 */
package de.tornerex.lat.dlProofChecking.proofsProcessing

import de.tornerex.lat.proofs.interfaces.{IProof, IProofGenerator}
import org.semanticweb.owlapi.reasoner._

/**
  * Counts all proofs
  *
  */
class ClassificationCounter(reasonerFactory: OWLReasonerFactory, proofGenerator: IProofGenerator)
  extends ProofsProcessor(reasonerFactory, proofGenerator){

  override protected def check(proof: IProof): Unit = {}

}
