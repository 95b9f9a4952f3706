package ixlavik.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.res.loadXmlImageVector
import org.xml.sax.InputSource
import java.io.InputStream

private fun resourceStream(path: String): InputStream =
    IxlavikTheme::class.java.classLoader.getResourceAsStream(path) ?: throw IllegalArgumentException("No resource $path")

/** Draws the PNG image at [path] on the classpath. */
@Composable
fun ResourceImage(path: String, contentDescription: String?, modifier: Modifier = Modifier) {
    val bitmap = remember(path) {
        org.jetbrains.skia.Image.makeFromEncoded(resourceStream(path).use { it.readBytes() }).toComposeImageBitmap()
    }
    Image(bitmap, contentDescription, modifier)
}

/** Loads the Android vector XML at [path] on the classpath. */
@Composable
fun xmlResourceImageVector(path: String): ImageVector {
    val density = LocalDensity.current
    return remember(path, density) { resourceStream(path).use { loadXmlImageVector(InputSource(it), density) } }
}

/** An item-state icon: the vector at [path] tinted with [color], with [label] as its description. */
@Composable
fun ItemStateIconImpl(path: String, label: String, color: Color, modifier: Modifier = Modifier) {
    androidx.compose.material.Icon(xmlResourceImageVector(path), contentDescription = label, modifier = modifier, tint = color)
}

/** A decorative icon, with no content description. */
@Composable
fun Icon(imageVector: ImageVector, modifier: Modifier = Modifier) {
    androidx.compose.material.Icon(imageVector, contentDescription = null, modifier = modifier)
}
