package account

/** Who hears a One Tap sign-in's outcome (OneTapLoginHelper.resultHandler). */
interface LoginResultHandler
