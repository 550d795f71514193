/*
 * Command-line check that loads the ontology file named by the first argument and prints
 * "supported" or "not supported" after the file name. An ontology passes when each TBox and RBox
 * axiom, imports included, is one of six listed kinds and each nested class expression is a named
 * class, an intersection or an existential restriction.
 */
package de.tornerex.lat.dlProofChecking.tools

import java.io.File

import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model._
import org.semanticweb.owlapi.model.parameters.Imports

import scala.collection.JavaConverters._

object CheckOntologySupported {
  def main(args: Array[String]) {
    print(args(0) + " ")
    val ontology: OWLOntology = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new File(args(0)))
    if (supported(ontology)) println("supported")
    else println("not supported")
  }

  def supported(ontology: OWLOntology): Boolean = {
    (ontology.tboxAxioms(Imports.INCLUDED).iterator().asScala ++ ontology.rboxAxioms(Imports.INCLUDED).iterator().asScala).forall((ax: OWLAxiom) => {
      val axiomSupported = ax match {
        case ax: OWLSubClassOfAxiom => true // SubClassOf
        case ax: OWLEquivalentClassesAxiom => true // EquivalentClasses
        case ax: OWLSubObjectPropertyOfAxiom => true // SubObjectPropertyOf
        case ax: OWLSubPropertyChainOfAxiom => true // SubObjectPropertyOf with composition
        case ax: OWLObjectPropertyDomainAxiom => true // ObjectPropertyDomain
        case ax: OWLTransitiveObjectPropertyAxiom => true //TransitiveObjectProperty
        case _ => false
      }
      if(!axiomSupported) print(ax + " ")
      // Because forall stops at the first false, only the first failing axiom or class expression
      // gets printed. An ontology with no TBox or RBox axioms counts as supported, and assertion
      // axioms are never examined.
      axiomSupported &&
        ax.nestedClassExpressions().iterator().asScala.forall((cl: OWLClassExpression) => {
          val classSupported = cl match {
            case cl: OWLClass => true // owl:Thing and owl:Nothing are also OWLClasses?
            case cl: OWLObjectIntersectionOf => true
            case cl: OWLObjectSomeValuesFrom => true//ObjectSomeValuesFrom
            case cl if cl.isOWLThing => true
            case cl if cl.isOWLNothing => true
            case _ => false
          }
          if(!classSupported) print(cl + " ")
          classSupported
        })
    })
  }
  }
