/*
 * Supplies the module's built-in Boolean type wherever a function from a module to a type is
 * expected.
 */
package checks.types

import builtins.ModuleDescriptor
import builtins.PrimitiveType
import types.SimpleType

object BooleanReturnTypeProvider : (ModuleDescriptor) -> SimpleType {
    override fun invoke(module: ModuleDescriptor) = module.builtInType(PrimitiveType.BOOLEAN)
}
