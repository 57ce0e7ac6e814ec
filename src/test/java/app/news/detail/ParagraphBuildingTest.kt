/*
 * Tests NewsDetailViewModel.paragraphsOf, which turns a News into the rows of the detail list.
 */
package app.news.detail

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** How a news' text becomes the detail list's rows. */
class ParagraphBuildingTest {

    @Test
    fun theFullContentsLinesBecomeTitleBlockCoverMiddleAndLastRows() {
        // The lines of fullContent are trimmed and the blank one is dropped, giving four rows. The
        // first becomes FirstParagraph and the cover from imgUrl follows it. The middle lines are
        // numbered 1 and 2, and the last becomes NewsLastParagraph. content does not appear.
        val news = News().apply {
            content = "Short summary"
            fullContent = "  First line.\n\n Second line. \nThird line.\nLast line."
            imgUrl = "https://example.org/cover.png"
        }
        val rows = NewsDetailViewModel.paragraphsOf(news)
        assertEquals(
            listOf(
                ParagraphModel.FirstParagraph(news, "First line."),
                ParagraphModel.NewsImageParagraph(news, "https://example.org/cover.png"),
                ParagraphModel.NewsParagraph(news, "Second line.", 1),
                ParagraphModel.NewsParagraph(news, "Third line.", 2),
                ParagraphModel.NewsLastParagraph(news, "Last line."),
            ),
            rows,
        )
    }

    @Test
    fun aOneParagraphNewsWithoutFullContentKeepsAnEmptyLastRowForItsComments() {
        // Without fullContent, content is the single line. No image row appears since imgUrl is
        // unset, and the last row has empty text.
        val news = News().apply { content = "Only line." }
        assertEquals(
            listOf(ParagraphModel.FirstParagraph(news, "Only line."), ParagraphModel.NewsLastParagraph(news, "")),
            NewsDetailViewModel.paragraphsOf(news),
        )
    }
}
