package app.model.reaction

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The feed's click handlers dispatch on ordinals; the kinds the holders send must land there. */
class ClickActionTest {

    @Test
    fun kindsSitAtTheOrdinalsTheHandlersRead() {
        assertEquals(1, ClickAction.CLICK_NEW.ordinal)
        assertEquals(9, ClickAction.CLICK_SOURCE.ordinal)
        assertEquals(21, ClickAction.CLICK_COMMENT.ordinal)
        assertEquals(26, ClickAction.CLICK_LABEL.ordinal)
        assertEquals(38, ClickAction.CLICK_POST_DISCUSS_NEW.ordinal)
        assertEquals(59, ClickAction.CLICK_EDITOR_CHOICE_RECOMMEND_NEWS.ordinal)
        // The handlers' own spellings name the kinds that the holders send.
        assertSame(ClickAction.CLICK_NEW, ClickAction.ITEM_CLICK)
        assertSame(ClickAction.CLICK_LABEL, ClickAction.NEWS_ITEM_TAG_CLICK)
    }
}
