/*
 * Checks whether a function's declared return type equals one fixed type, which a provider
 * function looks up in the function's own module. Each nested subclass keeps one ready instance in
 * its companion. That instance pairs a type name, used only in the message, with the matching
 * provider.
 */
package checks.types

import builtins.ModuleDescriptor
import descriptors.FunctionDescriptor
import resolve.DescriptorUtils
import types.KotlinType

private typealias ModuleReturnTypeProvider = (module: ModuleDescriptor) -> KotlinType

abstract class ReturnTypeChecker(
  typeName: String,
  val typeProvider: ModuleReturnTypeProvider
) : ActivityInfoContinuation {
  val invalidReason = "must return $typeName"

  /**
   * The provider runs on every call, and the two types are compared by equality. With
   * IntChecker.INT, for example, a function declared to return Int passes.
   */
  override fun checkType(functionDescriptor: FunctionDescriptor): Boolean {
    return functionDescriptor.returnType == typeProvider(DescriptorUtils.getModule(functionDescriptor))
  }

  /**
   * Holds the same text as invalidReason, for example "must return Boolean" for
   * BooleanChecker.BOOLEAN.
   */
  override val description = invalidReason

  class IntChecker(typeName: String, typeProvider: ModuleReturnTypeProvider) : ReturnTypeChecker(typeName, typeProvider) {
    companion object {
      val INT = IntChecker("Int", IntReturnTypeProvider)
    }
  }

  class BooleanChecker(typeName: String, typeProvider: ModuleReturnTypeProvider) : ReturnTypeChecker(typeName, typeProvider) {
    companion object {
      val BOOLEAN = BooleanChecker("Boolean", BooleanReturnTypeProvider)
    }
  }

  class UnitChecker(typeName: String, typeProvider: ModuleReturnTypeProvider) : ReturnTypeChecker(typeName, typeProvider) {
    companion object {
      val UNIT = UnitChecker("Unit", UnitReturnTypeProvider)
    }
  }
}
