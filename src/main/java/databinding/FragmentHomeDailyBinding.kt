package databinding

/** The daily home's binding under the name its dispatcher reads it by. */
typealias FragmentHomeDailyBinding = app.ui.binding.HomeDailyBinding
