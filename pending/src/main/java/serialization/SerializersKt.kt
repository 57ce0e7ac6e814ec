package serialization

import core.KSerializer
import serializers.MapSerializer
import serializers.NullableSerializer
import serializers.StringSerializer

/**
 * 创建 [KSerializer] 的映射序列化器。
 *
 * * [createMapSerializer] - 创建映射序列化器。
 *
 * 键类型: String。
 * 值类型: 由此序列化器处理的类型。
 */
fun <T : Any> KSerializer<T>.createMapSerializer() = MapSerializer(StringSerializer, this)

/**
 * 将 [KSerializer] 转换为可空的序列化器；描述符已可空时返回自身。
 *
 * * [makeNullable] - 转换为可空的序列化器。
 *
 * 类型: 原始类型。
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.makeNullable(): KSerializer<T?> {
    val originalDescriptor = descriptor
    // Only a descriptor that is not yet nullable gets wrapped. Otherwise the same instance is
    // returned through an unchecked cast, so it is never wrapped twice.
    return if (!originalDescriptor.isNullable) NullableSerializer(this) else this as KSerializer<T?>
}

/**
 * [String] 伴生对象的扩展，返回字符串序列化器。
 */
fun String.Companion.serializer(): KSerializer<String> {
    return StringSerializer
}
