/*
 * Sorts character group cards newest first by comparing their updatedAt values in descending
 * order.
 */
package com.ai.assistance.operit.data.preferences

import com.ai.assistance.operit.data.model.CharacterGroupCard

class CharacterGroupCardUpdatedAtComparator : Comparator<CharacterGroupCard> {
  override fun compare(a: CharacterGroupCard, b: CharacterGroupCard): Int {
    // Swapped arguments reverse the order, so updatedAt 200 sorts before 100.
    return compareValues(b.updatedAt, a.updatedAt)
  }
}
