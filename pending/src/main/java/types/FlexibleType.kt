package types

import model.FlexibleTypeMarker
import renderer.DescriptorRenderer
import renderer.Renderers

/**
 * FlexibleType 是一个[UnwrappedType]类型，由下界和上界两个类型构成。
 *
 *  - [lowerBound]: 下界类型。
 *  - [upperBound]: 上界类型。
 */
abstract class FlexibleType(val lowerBound: SimpleType, val upperBound: SimpleType) : UnwrappedType(), FlexibleTypeMarker {
    // 委托类型的类型实参
    final override val arguments: List<TypeProjection> get() = delegate.arguments

    // 委托类型的构造器
    final override val constructor get() = delegate.constructor

    // 委托类型的注解
    override val annotations get() = delegate.annotations

    // 委托类型是否可空
    override val isMarkedNullable get() = delegate.isMarkedNullable

    // 委托类型的成员范围
    override val memberScope get() = delegate.memberScope

    // 上述属性所委托的类型
    abstract val delegate: SimpleType

    // 类型的字符串表示
    override fun toString(): String = Renderers.typeRenderer.renderType(this)

    /**
     * 类型的字符串表示。
     *
     * - renderer: 渲染器，用于渲染类型的字符串表示。
     * - options: 控制渲染方式的渲染器。
     *
     *  @return 类型的字符串表示。
     */
    abstract fun render(renderer: DescriptorRenderer, options: DescriptorRenderer): String
}
