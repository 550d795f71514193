/*
 * Renders a proof over EL axioms as one LISP-style check term and writes one or more such terms to
 * a .lisp file. toString builds the text in a fixed order: role and concept declarations, the
 * goal, numbered assumptions, then a proof term, and finally the brackets that the declarations
 * left open. The proof term comes from recursing from the final conclusion through each axiom's
 * inferences. Per-proof state lives in mutable fields: the bracket count, the assumption numbering
 * and a memo of printed sub-proofs. Because of that, an instance must format proofs one at a time.
 */
package de.tornerex.lat.dlProofChecking.lispFormatting

import java.io.PrintWriter
import java.util

import de.tornerex.lat.dlProofChecking.tools.ProofTools
import de.tornerex.lat.proofs.interfaces.{IInference, IProof, IProofWriter}
import org.semanticweb.owlapi.model._

import scala.collection.JavaConverters._

/**
 * writes proofs over EL axioms in LISP formatting
 */
class Proof2LISPFormatter(ontology: OWLOntology) extends IProofWriter {

  val axiomFormatter = new ELAxiom2LISPFormatter(ontology.getOWLOntologyManager.getOWLDataFactory)
  val conceptFormatter = axiomFormatter.conceptFormatter
  /**
   * Counts brackets that declaration lines opened but did not close; each role, concept and
   * assumption line leaves one open, and printClosingBrackets emits that many at the end.
   */
  var bracketsToClose = 0
  /**
   * Maps each asserted axiom to its 1-based assumption number; makeAssumptions rebuilds it for
   * every proof and axiomID reads it.
   */
  var axiomMap: Map[OWLAxiom, Int] = Map()
  /**
   * Memo from axiom to its printed sub-proof text, so an axiom reached along several paths is
   * rendered once and then reused.
   */
  var knownSubProofs = new util.HashMap[OWLAxiom, String]()
  var reflexiveMap: Map[OWLAxiom, OWLAxiom] = Map()

  override def writeToFile(proof: IProof, s: String): Unit = {
    val writer = new PrintWriter(s + ".lisp")
    try writer.write(toString(proof))
    finally writer.close()
  }

  /**
   * Proofs are written back to back into one file; each toString result ends in a blank line and
   * resets the per-proof state before it starts.
   */
  override def writeToFile(proofs: java.util.Collection[IProof], s: String): Unit = {
    val writer = new PrintWriter(s + ".lisp")
    try proofs.asScala.foreach {
      proof => writer.write(toString(proof))
    }
    finally writer.close()
  }

  override def toString(proof: IProof): String = {
    // Two brackets stay open before any declaration: the one from "(check" and the one left by the
    // goal line "(% g (goal ...)".
    bracketsToClose = 2

    // The memo is reset because sub-proof text embeds assumption ids such as p3, and these are
    // renumbered for each proof.
    cleanCache()
    val stringBuilder = new StringBuilder

    stringBuilder ++= "(check \n"

    //generate signature
    stringBuilder ++= generateRoleSignature(ProofTools.objectPropertiesInSignature(proof))
    stringBuilder ++= generateConceptSignature(ProofTools.classesInSignature(proof))

    stringBuilder ++= s"(% g (goal ${proof.getFinalConclusion.accept(axiomFormatter)})\n\n"

    // Must run before printInferences, since asserted leaves are printed through axiomID, which
    // looks up the numbering built here.
    stringBuilder ++= makeAssumptions(ProofTools.assertedAxiomsUsed(proof))

    stringBuilder ++= printInferences(proof)

    stringBuilder ++= printClosingBrackets()

    stringBuilder ++= "\n\n"

    stringBuilder.toString()
  }

  def axiomID(axiom: OWLAxiom): String = {
    // For an axiom numbered 3 this yields "p3"; an axiom absent from the map makes the lookup
    // throw NoSuchElementException.
    s"p${axiomMap(axiom)}"
  }

  def cleanCache(): Unit = {
    knownSubProofs = new util.HashMap[OWLAxiom, String]()
  }

  private def printInferences(proof: IProof) = {
    s"(: done (Proved _ g \n" + printInference(proof.getFinalConclusion, proof, Set()) + "))"
  }

  private def printInference(axiom: OWLAxiom, proof: IProof, visited: Set[IInference]): String = {

    // Both maps are filled together at the end of a successful call, so a memo hit returns the
    // earlier text without searching the inferences again.
    if (knownSubProofs.containsKey(axiom) && reflexiveMap(axiom).equals(axiom)) {
      return knownSubProofs.get(axiom)
    }

    // Takes the first inference for the axiom that is not already on the current path; if all of
    // them are, the thrown error reaches the caller's catch, which retries the caller's own axiom.
    val inference = proof.getInferences(axiom).iterator().asScala.find(!visited(_)) match {
      case Some(inter) => inter
      case None => throw new RuntimeException("cyclic inference!")
    }

    val newVisited = visited + inference

    // Right-nests binary InterComp steps: premises [A, B, C] give (InterComp _ _ _ a (InterComp _
    // _ _ b c)); the cases expect at least two premises.
    def recursiveComposition(premises: List[OWLAxiom]): String = {
      premises match {
        case first :: second :: Nil => s"(InterComp _ _ _ ${printInference(first, proof, newVisited)} ${
          printInference(second, proof, newVisited)
        })\n"
        case first :: rest => s"(InterComp _ _ _ ${printInference(first, proof, newVisited)}${recursiveComposition(rest)})\n"
      }
    }

    val result = try {
      inference.getRuleName match {
        case "Asserted Conclusion" =>
          axiomID(axiom)
        case "Top Superclass" =>
          s"(Top ${inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass.accept(conceptFormatter)} )\n"
        case "Bottom Subclass" =>
          s"(Bottom ${inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSuperClass.accept(conceptFormatter)})\n"
        case "Class Inclusion Tautology" =>
          s"(subRef ${inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass.accept(conceptFormatter)} )\n"
        // The equivalence is split by which side became the conclusion's subclass: the first
        // listed class expression yields EqDec1, the second yields EqDec2.
        case "Equivalent Classes Decomposition" if (inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass == inference.getPremises.get(0).asInstanceOf[OWLEquivalentClassesAxiom].getClassExpressionsAsList.get(0)) =>
          s"(EqDec1 _ _ ${printInference(inference.getPremises.get(0), proof, newVisited)})\n"
        case "Equivalent Classes Decomposition" if (inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass == inference.getPremises.get(0).asInstanceOf[OWLEquivalentClassesAxiom].getClassExpressionsAsList.get(1)) =>
          s"(EqDec2 _ _ ${printInference(inference.getPremises.get(0), proof, newVisited)})\n"
        case "Class Hierarchy" =>

          val premises = inference.getPremises
          assert(premises.size() == 2)
          s"(ConHi _ _ _ ${printInference(premises.get(0), proof, newVisited)} ${printInference(premises.get(1), proof, newVisited)})\n"
        case "Class Inclusion Cycle" =>
          assert(inference.getPremises.size() == 2)
          assert(!inference.getPremises.get(0).equals(inference.getPremises.get(1)))

          // Unlike the asserts, which the JVM can disable, this check ends the process with status
          // 1 whenever the premise count is not two.
          if (inference.getPremises.size() != 2) {
            println(inference)
            println("not 2 presmises")
            System.exit(1)
          }
          val premises = inference.getPremises
          "(ConCyc _ _ " + printInference(premises.get(0), proof, newVisited) + " " + printInference(premises.get(1), proof, newVisited) + ")\n"
        case "Intersection Decomposition" => {
          val ci = inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom]
          val lhs = ci.getSubClass.asInstanceOf[OWLObjectIntersectionOf]
          val rhs = ci.getSuperClass
          s"(InterDec ${lhs.accept(conceptFormatter)} ${rhs.accept(conceptFormatter)})"
        }
        case "Intersection Composition" => {
          recursiveComposition(inference.getPremises.asScala.toList)
        }
        case "Existential Filler Expansion" => {
          val premises = inference.getPremises
          assert(premises.size() == 1)
          s"(ExExpand _ _ _ ${printInference(premises.get(0), proof, newVisited)})\n"
        }
        case "Existential Property Expansion" => {
          val premises = inference.getPremises
          assert(premises.size() == 1)
          val filler = inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass.asInstanceOf[OWLObjectSomeValuesFrom].getFiller
          s"(ExExpandRole ${filler.accept(conceptFormatter)} _ _ ${printInference(premises.get(0), proof, newVisited)})\n"
        }
        // Exactly three premises fit the single ExComp rule; larger counts are folded by
        // nAryExistentialComposition.
        case "Existential Composition" if (inference.getPremises.size() == 3) => {
          val premises = inference.getPremises.asScala.toList
          "(ExComp _ _ _ _ _ _ _ " + premises.map(printInference(_, proof, newVisited)).mkString(" ") + ")\n"
        }
        case "Existential Composition" if (inference.getPremises.size() > 3) => {
          nAryExistentialComposition(inference, proof, newVisited)
        }
        case "Property Inclusion Tautology" => {
          val premises = inference.getPremises
          assert(premises.size() == 0)
          s"(rsubRef ${
            conceptFormatter.
              formatRole(
                inference.getConclusion.asInstanceOf[OWLSubObjectPropertyOfAxiom].getSubProperty)
          })\n"
        }
        case "Property Hierarchy" => {
          val premises = inference.getPremises
          assert(premises.size() == 2)
          s"(RolHi _ _ _ ${premises.asScala.map((x: OWLAxiom) => printInference(x, proof, newVisited)).mkString(" ")})\n"
        }
        case "Negation Clash" => {
          val premises = inference.getPremises
          assert(premises.size() == 0)
          s"(NegationClash ${inference.getConclusion.asInstanceOf[OWLSubClassOfAxiom].getSubClass.asInstanceOf[OWLObjectIntersectionOf].getOperandsAsList.get(0).accept(conceptFormatter)})"
        }
        case "Property Domain Transaltion" => {
          val premises = inference.getPremises
          assert(premises.size() == 1)
          s"(RoleDomain _ _ ${printInference(premises.get(0), proof, newVisited)})\n"
        }
        case "Transitive Property Translation" => {
          val premises = inference.getPremises
          assert(premises.size() == 1)
          s"(TransitiveRole _ _ ${printInference(premises.get(0), proof, newVisited)})\n"
        }
      }
    } catch {
      // Only the cyclic-inference error is caught. Retrying with newVisited excludes the inference
      // just tried, so the next available inference for this axiom is used; if none remains, the
      // error propagates one level further up.
      case re: RuntimeException if re.getMessage == "cyclic inference!" => {
        printInference(axiom, proof, newVisited)
      }
    }
    // Stored only after a complete rendering, so a failed attempt never leaves partial text in the
    // memo.
    knownSubProofs.put(axiom, result)
    reflexiveMap = reflexiveMap + (axiom -> axiom)
    result
  }

  private def nAryExistentialComposition(inference: IInference, proof: IProof, newVisited: Set[IInference]): String = {
    val premises = inference.getPremises.asScala.toList

    // nests ExComp1 over all premises except the last, which is given to ExComp2 directly
    def inner(premisesLeft: List[OWLAxiom]): String = {
      premisesLeft match {
        case Nil => {
          assert(false)
          ""
        }
        // Stops when two premises remain and returns the second-to-last, leaving the last for
        // ExComp2; for [P1, P2, P3, P4] the whole result is (ExComp2 _ _ _ _ (ExComp1 ... p1
        // (ExComp1 ... p2 p3)) p4).
        case secondLast :: _ :: Nil => {
          //last iteration
          printInference(secondLast, proof, newVisited)
        }
        case nextPremise :: restPremises => {
          s"(ExComp1 _ _ _ _ _ _ ${printInference(nextPremise, proof, newVisited)} ${inner(restPremises)})"
        }
      }

    }

    s"(ExComp2 _ _ _ _ ${inner(premises)} ${printInference(premises.last, proof, newVisited)})"
  }


  private def sortPremises(inference: IInference): List[OWLAxiom] = {
    inference.getRuleName match {
      case "Class Inclusion Cycle" => {
        inference.getConclusion match {
          case axiom: OWLEquivalentClassesAxiom => {
            val firstC = axiom.getClassExpressionsAsList.get(0)

            assert(inference.getPremises.size() == 2, inference.toString)

            if (inference.getPremises.get(0).asInstanceOf[OWLSubClassOfAxiom].getSubClass == firstC) {
              inference.getPremises.asScala.toList
            } else {
              List(inference.getPremises.get(1), inference.getPremises.get(0))
            }
          }
        }
      }
    }
  }

  private def makeAssumptions(assumptions: Set[OWLAxiom]): String = {
    var count = 0
    // Numbering restarts at 1 for every proof and follows the iteration order of the set.
    axiomMap = Map()
    "; assumptions (axioms in the ontology)\n" + assumptions.map(ax => {
      count += 1
      val before = axiomMap.size
      axiomMap = axiomMap + (ax -> count)

      val after = axiomMap.size
      // A map that did not grow means the axiom already had a number; the map is printed and the
      // JVM exits.
      if (before == after) {
        println(axiomMap)
        println("something wrong with map")
        System.exit(1)
      }
      // Each "(% pN (holds ...)" line closes only the holds bracket and leaves its binding open
      // until the end.
      bracketsToClose += 1
      val axiomString = ax.accept(axiomFormatter)
      assert(axiomString != null, "Problem with: " + ax)
      "(% p" + count + " (holds " + axiomString + ")"
    }).mkString("\n") + "\n"
  }

  private def generateRoleSignature(roles: Iterable[OWLObjectProperty]) = {
    "; role signature \n" + roles.map(role => {
      // Each role binding "(% name rname" stays open, so it is counted here.
      bracketsToClose += 1
      s"(% ${conceptFormatter.formatRoleName(role)} rname "
    }).mkString("\n") + "\n\n"
  }

  private def generateConceptSignature(concepts: Iterable[OWLClass]) = {
    var count = 0
    "; concept signature \n" +
      concepts.map(concept => {
        count += 1
        bracketsToClose += 1
        // Concepts are numbered from 1 inside a closed "(ac n)", while the outer "(@" bracket
        // stays open.
        s"(@ ${conceptFormatter.formatConceptName(concept)} (ac ${count})"
      }).mkString("\n") + "\n\n"
  }

  /**
   * Emits one ")" per counted bracket; for example, 2 initial brackets plus 3 roles, 4 concepts
   * and 5 assumptions give 14.
   */
  private def printClosingBrackets() = {
    (for (a <- 1 to bracketsToClose) yield ")").mkString
  }
}
