package binding

/** A view binding, as AddWeatherWidgetTipDialog names the type it makes. */
typealias Binding = androidx.viewbinding.ViewBinding
