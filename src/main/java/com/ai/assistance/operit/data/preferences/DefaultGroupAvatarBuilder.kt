/*
 * Builds a square PNG avatar for a character group by placing up to nine member avatars in a grid.
 * Each member id is looked up through the manager and becomes a tile, either a decoded bitmap or a
 * colored letter drawn from a name. The tiles are drawn on a 512-pixel canvas and their bitmaps
 * are freed. The result is saved to app files, and the file URI string is returned.
 */
package com.ai.assistance.operit.data.preferences

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri

import com.ai.assistance.operit.data.model.CharacterGroupCard

import java.io.File
import java.io.FileOutputStream

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class DefaultGroupAvatarBuilder(
    private val group: CharacterGroupCard,
    private val manager: CharacterGroupCardManager,
) {
    // One cell of the avatar grid: a member's avatar, or a label whose initial is drawn instead.
    private class Tile(val bitmap: Bitmap?, val label: String)

    suspend operator fun invoke(unused: CoroutineScope): String? {
        /**
         * Blank ids are dropped and repeated ids are kept once before the cap of nine is applied.
         */
        val memberCharacterIds = group.members
            .sortedBy { member -> member.orderIndex }
            .map { member -> member.characterCardId }
            .filter { characterCardId -> characterCardId.isNotBlank() }
            .distinct()
            .take(9)

        val tiles = mutableListOf<Tile>()
        memberCharacterIds.forEach { characterId ->
            val card = runCatching {
                manager.characterCardManager.getCharacterCard(characterId)
            }.getOrNull()

            val avatarUri = runCatching {
                manager.userPreferencesManager.getAiAvatarForCharacterCardFlow(characterId).first()
            }.getOrNull()

            val tileBitmap = avatarUri?.let(manager::decodeAvatarBitmap)
            val label = card?.name ?: "AI"
            tiles.add(Tile(bitmap = tileBitmap, label = label))
        }

        /**
         * With no usable members, the group's name, or "Group" when that is blank, gives one
         * letter tile, so the avatar is never empty.
         */
        if (tiles.isEmpty()) {
            val fallbackLabel = group.name.ifBlank { "Group" }
            tiles.add(Tile(bitmap = null, label = fallbackLabel))
        }

        val size = 512
        val padding = 24f
        val spacing = 8f
        val tileCount = tiles.size.coerceIn(1, 9)
        /**
         * For example, 5 tiles give 3 columns, and the rows are rounded up to 2.
         */
        val columns = when {
            tileCount <= 1 -> 1
            tileCount <= 4 -> 2
            else -> 3
        }
        val rows = ceil(tileCount / columns.toDouble()).toInt()
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.parseColor("#F3F4F6"))

        val availableWidth = size - padding * 2f - spacing * (columns - 1)
        val availableHeight = size - padding * 2f - spacing * (rows - 1)
        /**
         * Tiles stay square and take the tighter axis. For 5 tiles, the width allows (512-48-16)/3
         * ≈ 149.3 and the height allows (512-48-8)/2 = 228, so 149.3 is used.
         */
        val tileSize = minOf(availableWidth / columns, availableHeight / rows)
        val gridWidth = tileSize * columns + spacing * (columns - 1)
        val gridHeight = tileSize * rows + spacing * (rows - 1)
        /**
         * The grid is centered. In that example it is 448 by about 306.7, so it starts at x 32 and
         * y about 102.7.
         */
        val startX = (size - gridWidth) / 2f
        val startY = (size - gridHeight) / 2f

        val tilePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = tileSize * 0.38f
        }

        tiles.take(tileCount).forEachIndexed { index, tile ->
            val row = index / columns
            // Tiles fill row by row, so index 4 in a 3-column grid lands at row 1, column 1.
            val column = index % columns
            val left = startX + column * (tileSize + spacing)
            val top = startY + row * (tileSize + spacing)
            val rect = RectF(left, top, left + tileSize, top + tileSize)

            val tileBitmap = tile.bitmap
            if (tileBitmap != null) {
                // The avatar is center-cropped to a square before scaling. A 300x200 bitmap uses
                // the 200-pixel square starting at x 50.
                val squareSize = min(tileBitmap.width, tileBitmap.height)
                val srcLeft = (tileBitmap.width - squareSize) / 2
                val srcTop = (tileBitmap.height - squareSize) / 2
                val srcRect = Rect(srcLeft, srcTop, srcLeft + squareSize, srcTop + squareSize)
                canvas.drawBitmap(tileBitmap, srcRect, rect, null)
            } else {
                // The hue comes from the label's hash, so the same label gets the same color every
                // time.
                val hue = (abs(tile.label.hashCode()) % 360).toFloat()
                tilePaint.color = Color.HSVToColor(floatArrayOf(hue, 0.35f, 0.82f))
                canvas.drawRoundRect(rect, tileSize * 0.14f, tileSize * 0.14f, tilePaint)

                val initial = tile.label.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "?"
                // Ascent is negative, so subtracting half of descent plus ascent centers the glyph
                // vertically on the tile.
                val textY = top + tileSize / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
                canvas.drawText(initial, left + tileSize / 2f, textY, textPaint)
            }
        }

        tiles.forEach { tile ->
            tile.bitmap?.recycle()
        }

        /**
         * A write failure returns null, and the canvas bitmap is recycled in either case.
         */
        val outputUri = runCatching {
            val file = File(
                manager.context.filesDir,
                "group_avatar_${group.id}_${System.currentTimeMillis()}.png",
            )
            FileOutputStream(file).use { out ->
                output.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            Uri.fromFile(file).toString()
        }.getOrNull()
        output.recycle()
        return outputUri
    }
}
