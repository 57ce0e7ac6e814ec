package login

/** The sign-in helper that a One Tap sign-in may be handed (OneTapLoginHelper.loginHelper). */
interface LoginHelper
