/*
 * Holds one proof step as given and prints it as "rule: premise, premise |- conclusion", or "rule:
 * |- conclusion" when there are no premises.
 */
package de.tornerex.lat.proofs

import de.tornerex.lat.proofs.interfaces.IInference
import org.semanticweb.owlapi.model.OWLAxiom

import scala.collection.JavaConverters._

class Inference(conclusion: OWLAxiom, ruleName: String, premises: java.util.List[OWLAxiom]) extends IInference {

  override def getConclusion: OWLAxiom = conclusion

  override def getRuleName: String = ruleName

  override def getPremises: java.util.List[OWLAxiom] = premises

  override def toString: String = s"$ruleName: ${premises.asScala.mkString(", ")} |- $conclusion"
}
