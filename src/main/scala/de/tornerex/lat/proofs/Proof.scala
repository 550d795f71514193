/*
 * Keeps a proof's inferences and looks them up by conclusion through an index that is built on the
 * first lookup.
 */
package de.tornerex.lat.proofs

import de.tornerex.lat.proofs.interfaces.{IInference, IProof}
import org.semanticweb.owlapi.model.OWLAxiom

import scala.collection.JavaConverters._

class Proof(finalConclusion: OWLAxiom, inferences: java.util.Collection[IInference]) extends IProof {

  /**
   * Grouped once, from the collection as it is at the first call of getInferences(conclusion).
   */
  private lazy val inferencesByConclusion = inferences.asScala.groupBy(_.getConclusion)

  override def getFinalConclusion: OWLAxiom = finalConclusion

  override def getInferences: java.util.Collection[IInference] = inferences

  override def getInferences(conclusion: OWLAxiom): java.util.Collection[IInference] =
    // A conclusion that no inference has gives an empty collection, not null.
    inferencesByConclusion.getOrElse(conclusion, Nil).asJavaCollection
}
