/*
 * Supplies the module's built-in Int type as a function from a module to its type.
 */
package checks.types

import builtins.ModuleDescriptor
import builtins.PrimitiveType
import types.SimpleType

object IntReturnTypeProvider : (ModuleDescriptor) -> SimpleType {
    override fun invoke(module: ModuleDescriptor) = module.builtInType(PrimitiveType.INT)
}
