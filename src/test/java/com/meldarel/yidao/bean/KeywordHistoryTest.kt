/*
 * Checks the keyword history kept by DBManager. Saving the same word twice leaves one row, rows
 * come back in the order they were first saved, and deleteAllKeyword empties the store.
 */
package com.meldarel.yidao.bean

import com.meldarel.yidao.bean.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeywordHistoryTest {
    private fun save(word: String) = DBManager.update(KeywordBean().apply { content = word })

    @Test
    fun historyKeepsOneEntryPerWordUntilCleared() {
        // The store is emptied first so that rows left by another test cannot change the expected
        // list.
        DBManager.deleteAllKeyword()
        save("山水")
        save("山水")
        save("花鸟")
        assertEquals(listOf("山水", "花鸟"), DBManager.getAllKeyword()!!.map { it.content })
        DBManager.deleteAllKeyword()
        assertEquals(0, DBManager.getAllKeyword()!!.size)
    }
}
