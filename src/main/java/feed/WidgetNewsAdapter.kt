package feed

/** The news widget preview's titles under the name NewsDetailAdapter's widget tip row imports. */
typealias WidgetNewsAdapter = app.adapter.WeatherForecastAdapter
