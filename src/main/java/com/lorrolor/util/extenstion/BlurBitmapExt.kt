package com.lorrolor.util.extenstion

import android.content.Context
import android.graphics.Bitmap

private const val BLUR_RADIUS = 8

/**
 * A blurred copy of the bitmap: two passes of a box blur of BLUR_RADIUS pixels, across then down.
 */
fun Bitmap.blurBitmapExt(context: Context): Bitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    repeat(2) {
        boxBlur(pixels, width, height, 1, width)
        boxBlur(pixels, height, width, width, 1)
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/**
 * Averages each pixel with its neighbours along one direction: lines of length pixels, step apart
 * within a line and lineStep apart from each other.
 */
private fun boxBlur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
    val line = IntArray(length)
    for (l in 0 until lines) {
        for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
        for (i in 0 until length) {
            val from = maxOf(0, i - BLUR_RADIUS)
            val to = minOf(length - 1, i + BLUR_RADIUS)
            val sums = IntArray(4)
            for (j in from..to) {
                for (c in 0..3) sums[c] += (line[j] ushr (c * 8)) and 0xFF
            }
            val count = to - from + 1
            pixels[l * lineStep + i * step] = (0..3).fold(0) { argb, c -> argb or ((sums[c] / count) shl (c * 8)) }
        }
    }
}
