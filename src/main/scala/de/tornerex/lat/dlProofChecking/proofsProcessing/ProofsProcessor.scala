package de.tornerex.lat.dlProofChecking.proofsProcessing

import java.util.Date

import de.tornerex.lat.proofs.interfaces.{IProof, IProofGenerator}
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model._
import org.semanticweb.owlapi.reasoner._

import scala.collection.mutable

/**
  * Generates proofs for an ontology and processes them via the abstract method check
  *
  */
abstract class ProofsProcessor(reasonerFactory: OWLReasonerFactory, proofGenerator: IProofGenerator) {

  val dataFactory = OWLManager.getOWLDataFactory
  /**
   * Reset to 0 on each processOntology call. It counts only generated proofs, so entailments
   * already asserted in the ontology are left out.
   */
  var classificationSize : Int = _

  /**
    * Generates Proofs for an ontology
    * @param ontology ontology to generate proof for
    */
  def processOntology(ontology : OWLOntology): Unit = {
    /*
       * Classify the ontology.
       */
    val reasoner: OWLReasoner = reasonerFactory.createReasoner(ontology)
    var start = new Date().getTime
    // The hierarchy is computed up front so that reasoning time stays out of the proof-processing
    // time measured below.
    reasoner.precomputeInferences(InferenceType.CLASS_HIERARCHY)
    println("Reasoning time: " + (new Date().getTime - start))
    //give reasoner to Proof generator
    proofGenerator.setReasoner(reasoner)
    //recursive loop over the classification hierarchy to generate proofs for equivalences and direct subsumptions
    classificationSize = 0
    start = new Date().getTime
    // A fresh processed set per call means each node is expanded at most once per ontology, even
    // when several superclasses reach it.
    process(reasoner.getTopClassNode,reasoner,proofGenerator,mutable.Set(),ontology)
    println("Proof-processing time: " + (new Date().getTime - start))
    println("ClassificationSize: " + classificationSize)
    reasoner.dispose()
  }

  /**
    * Processes the generated proof in a subclass, e.g., print it in a file
    * @param proof the proof to process
    */
  protected def check(proof: IProof): Unit

  /**
    * subroutine to traverse ontology classification top-down and call "check" for
    * every proof
    * @param node the current equivalence class of owl classes
    * @param reasoner the reasoner
    * @param proofGenerator the proof generator
    * @param processed the equivalence classes that already have been processed
    */
  private def process(node : Node[OWLClass], reasoner : OWLReasoner, proofGenerator : IProofGenerator,
                      processed: mutable.Set[Node[OWLClass]], ontology : OWLOntology): Any = {
    // An already processed node is not expanded again. Its subsumption proof to this parent was
    // still made in the caller's loop.
    processed.contains(node) match {
      case true =>
      case false => {
        processed.add(node)

        //create the equivalence proofs
        val rep = node.getRepresentativeElement
        // Proves equivalence only between the representative and each other member, so a node of n
        // classes gives n-1 proofs, not all pairs.
        node.getEntitiesMinus(rep).forEach(cls => proofForEq(rep,cls,proofGenerator,ontology))

        // Only direct subclasses get proofs, so transitive subsumptions are never proved.
        reasoner.getSubClasses(rep,true).forEach(subClassNode => {
          //create the subsumption proof
          if (!subClassNode.getRepresentativeElement.isBottomEntity && !rep.isTopEntity) {
            // Proofs to owl:Thing and from the bottom node are trivial and are skipped, but the
            // recursion below still enters those nodes.
            proofForSub(subClassNode.getRepresentativeElement, rep, proofGenerator, ontology)
          }
          //go to the next recursion step
          process(subClassNode,reasoner,proofGenerator,processed,ontology)
        })
      }
    }
  }

  /**
    * generate proof for equivalence of two classes
    *
    * @param class1 first class
    * @param class2 second class
    */
  private def proofForEq(class1 : OWLClass, class2 : OWLClass, proofGenerator : IProofGenerator, ontology : OWLOntology): Unit = {
    // Only an asserted axiom equal to this pairwise equivalence suppresses the proof.
    if(!ontology.containsAxiom(dataFactory.getOWLEquivalentClassesAxiom(class1,class2))){
      classificationSize += 1
      println(classificationSize)
      val proof = proofGenerator.proveEquivalence(class1,class2)
      check(proof)
    }
  }

  /**
    * generate proof for subsumption of two classes
    * @param subClass subclass
    * @param superClass superclass
    */
  private def proofForSub(subClass : OWLClass, superClass : OWLClass, proofGenerator : IProofGenerator, ontology : OWLOntology): Unit = {
    // Only this exact asserted SubClassOf axiom suppresses the proof.
    if(!ontology.containsAxiom(dataFactory.getOWLSubClassOfAxiom(subClass,superClass))) {
      classificationSize += 1
      println(classificationSize)
      val proof = proofGenerator.proveSubsumption(subClass, superClass)
      check(proof)
    }
  }
}
