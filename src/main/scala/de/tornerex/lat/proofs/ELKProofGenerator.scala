/*
 * Wraps the ELK reasoner's proofs of subsumption and equivalence goals in this package's Proof and
 * Inference types. Either setOntology or setReasoner must run before any prove call, since both
 * prove methods go through the ElkProver that setReasoner builds. Each proof is collected by
 * walking from the goal back through the premises of ELK's inferences until no new conclusion is
 * left to expand.
 */
package de.tornerex.lat.proofs

import de.tornerex.lat.proofs.interfaces.{IInference, IProof, IProofGenerator}
import org.semanticweb.elk.owlapi.{ElkProver, ElkReasoner, ElkReasonerFactory}
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.{OWLAxiom, OWLClass, OWLOntology}
import org.semanticweb.owlapi.reasoner.OWLReasoner

import scala.collection.JavaConverters._
import scala.collection.mutable

/**
 * Proves subsumptions and equivalences with the proofs of the ELK reasoner.
 */
class ELKProofGenerator extends IProofGenerator {

  val dataFactory = OWLManager.getOWLDataFactory
  /**
   * Null until setReasoner or setOntology runs; the prove methods depend on it.
   */
  var prover: ElkProver = _
  // the reasoner that setOntology made, disposed when another one takes its place
  private var ownReasoner: OWLReasoner = _

  override def setOntology(ontology: OWLOntology): Unit = {
    val reasoner = new ElkReasonerFactory().createReasoner(ontology)
    setReasoner(reasoner)
    // Must follow setReasoner, because setReasoner disposes the current ownReasoner and then
    // clears it; assigned earlier, the new reasoner would be disposed at once.
    ownReasoner = reasoner
  }

  /**
   * A reasoner passed in here is never disposed by this class, only one made by setOntology is.
   * The cast fails with ClassCastException unless the reasoner is an ElkReasoner.
   */
  override def setReasoner(reasoner: OWLReasoner): Unit = {
    if (ownReasoner != null) ownReasoner.dispose()
    ownReasoner = null
    prover = new ElkProver(reasoner.asInstanceOf[ElkReasoner])
  }

  override def proveSubsumption(subClass: OWLClass, superClass: OWLClass): IProof =
    prove(dataFactory.getOWLSubClassOfAxiom(subClass, superClass))

  override def proveEquivalence(class1: OWLClass, class2: OWLClass): IProof =
    prove(dataFactory.getOWLEquivalentClassesAxiom(class1, class2))

  /**
   * Collects every inference that is reachable from the goal through the premises.
   */
  private def prove(goal: OWLAxiom): IProof = {
    val elkProof = prover.getProof(goal)
    val inferences = new java.util.ArrayList[IInference]()
    val expanded = mutable.Set[OWLAxiom]()
    // A stack: premises are pushed on its front, so the walk is depth first, e.g. goal A ⊑ B with
    // premises A ⊑ C and C ⊑ B gives [A ⊑ C, C ⊑ B].
    var toExpand = List(goal)
    while (toExpand.nonEmpty) {
      val conclusion = toExpand.head
      toExpand = toExpand.tail
      // add is false for a conclusion already seen, so shared premises and cyclic inferences are
      // expanded once and the loop ends.
      if (expanded.add(conclusion)) {
        elkProof.getInferences(conclusion).asScala.foreach(inf => {
          val premises = new java.util.ArrayList[OWLAxiom](inf.getPremises)
          inferences.add(new Inference(inf.getConclusion, inf.getName, premises))
          toExpand = premises.asScala.toList ++ toExpand
        })
      }
    }
    // Disposed only after every inference has been copied into this package's types.
    elkProof.dispose()
    new Proof(goal, inferences)
  }
}
