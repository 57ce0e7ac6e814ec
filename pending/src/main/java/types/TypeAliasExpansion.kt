/*
 * Records one level of type alias expansion: the alias descriptor, the arguments it was given, and
 * which argument each of its type parameters maps to. The parent link chains nested expansions, so
 * containsDescriptor can tell whether an alias is already being expanded further up.
 */
package types

/**
 * 类型别名扩展类
 *
 * - [parent] 父类型别名扩展
 * - [typeAliasDescriptor] 类型别名描述符
 * - [arguments] 类型实参
 * - [substitution] 类型参数到类型实参的替换
 * - [containsDescriptor] 是否包含类型别名描述符
 * - [create] 创建类型别名扩展
 */
class TypeAliasExpansion(
    val parent: TypeAliasExpansion?,
    val typeAliasDescriptor: descriptors.TypeAliasDescriptor,
    val arguments: List<TypeProjection>,
    val substitution: Map<descriptors.TypeParameterDescriptor, TypeProjection>
) {
    // 判断自身或任一父扩展是否使用该类型别名描述符
    fun containsDescriptor(descriptor: descriptors.TypeAliasDescriptor) = typeAliasDescriptor == descriptor || parent?.containsDescriptor(descriptor) == true


    // 创建扩展
    object TypeAliasExpansionFactory {

        // 创建扩展：按顺序把类型参数与类型实参配对
        fun create(
            parent: TypeAliasExpansion?, typeAliasDescriptor: descriptors.TypeAliasDescriptor, arguments: List<TypeProjection>
        ): TypeAliasExpansion {
            val typeParameters = typeAliasDescriptor.typeConstructor.parameters
            val parameters = typeParameters.map { it.original }
            // Pairs by position, and zip stops at the shorter list: with 2 parameters and 3
            // arguments, only the first two arguments are mapped. The extra argument stays in
            // arguments but not in substitution.
            val substitution = parameters.zip(arguments).toMap()
            return TypeAliasExpansion(parent, typeAliasDescriptor, arguments, substitution)
        }
    }
}
