/*
 * Gathers the app's icons as composable functions in one object, so screens ask for an icon by its
 * role rather than by its image. The images come from three sources: Material vectors picked
 * through IxlavikTheme.iconStyle or its auto-mirrored set, vector XML under icons/ loaded through
 * xmlResourceImageVector, and PNG files under icons/items and icons/market for item types and
 * market groups. The four item-state icons share ItemStateIconImpl, and ModuleState,
 * DroneGroupState and ItemEnabledState map a state or flag onto those four. MenuImageVector is the
 * one value stored here; every other member reads the theme when it composes.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.icons.automirrored.outlined.Input
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.BrowserUpdated
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.Contrast
import androidx.compose.material.icons.outlined.Copyright
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.outlined.Looks5
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.ModeEdit
import androidx.compose.material.icons.outlined.MoveDown
import androidx.compose.material.icons.outlined.MoveUp
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.QueryStats
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.SyncAlt
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import eve.data.EveItemType
import eve.data.MarketGroup

import ixlavik.fitting.Module

/**
 * Each function draws one icon. Colors and image sets come from IxlavikTheme, apart from the
 * fixed colors of the item-state icons.
 */
object Icons {
    /**
     * Draws nothing when the type has no icon id. Otherwise it loads icons/items/<id>.png, so an
     * id of 123 gives icons/items/123.png, and passes the type's name along with the path.
     */
    @Composable
    fun EveItemType(itemType: EveItemType, modifier: Modifier = Modifier) {
        itemType.iconId?.let { iconId ->
            modifier.run {
                // Only types whose icon is a rendering get the theme's rendering clip, added after
                // the caller's modifiers. All other types use the caller's modifier unchanged.
                if (itemType.isIconRendering) {
                    clip(IxlavikTheme.eveTypeRenderingClip)
                } else {
                    this
                }
            }.let { imageModifier ->
                ResourceImage(
                    "icons/items/$iconId.png",
                    itemType.name,
                    modifier = imageModifier,
                )
            }
        }
    }

    /**
     * Uses the same path scheme as EveItemType, but under icons/market and with no clip. A group
     * without an icon id draws nothing.
     */
    @Composable
    fun MarketGroup(marketGroup: MarketGroup, modifier: Modifier = Modifier) {
        marketGroup.iconId?.let { iconId ->
            ResourceImage(
                "icons/market/$iconId.png",
                marketGroup.name,
                modifier = modifier,
            )
        }
    }

    @Composable
    fun Copy() {
        Icon(IxlavikTheme.iconStyle.ContentCopy)
    }

    /**
     * The image comes from a bundled XML file at a fixed path, so it does not change with
     * iconStyle as the Material-based icons do.
     */
    @Composable
    fun CopyWithOptions() {
        Icon(xmlResourceImageVector("icons/copy_with_options.xml"))
    }

    @Composable
    fun Paste() {
        Icon(IxlavikTheme.iconStyle.ContentPaste)
    }

    @Composable
    fun Cut() {
        Icon(IxlavikTheme.iconStyle.ContentCut)
    }

    @Composable
    fun Duplicate() {
        Icon(xmlResourceImageVector("icons/duplicate.xml"))
    }

    @Composable
    fun Delete(modifier: Modifier = Modifier) {
        Icon(xmlResourceImageVector("icons/delete.xml"), modifier = modifier)
    }

    @Composable
    fun Edit() {
        Icon(IxlavikTheme.iconStyle.Edit)
    }

    @Composable
    fun Hashtag() {
        Icon(IxlavikTheme.iconStyle.Tag)
    }

    @Composable
    fun Share(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.IosShare, modifier = modifier)
    }

    /**
     * Taken from the auto-mirrored set, so the arrow flips in right-to-left layouts.
     */
    @Composable
    fun OpenInNew() {
        Icon(IxlavikTheme.autoMirroredIconStyle.OpenInNew)
    }

    @Composable
    fun ImportFromFile() {
        Icon(IxlavikTheme.iconStyle.FileOpen)
    }

    @Composable
    fun PlusOne() {
        Icon(xmlResourceImageVector("icons/plus_one.xml"))
    }

    @Composable
    fun MinusOne() {
        Icon(xmlResourceImageVector("icons/minus_one.xml"))
    }

    @Composable
    fun AddToCargo() {
        Icon(xmlResourceImageVector("icons/add_to_cargo.xml"))
    }

    @Composable
    fun PackForBattle() {
        Icon(xmlResourceImageVector("icons/pack_for_battle.xml"))
    }

    @Composable
    fun EditMutation() {
        Icon(IxlavikTheme.iconStyle.ModeEdit)
    }

    /**
     * Also auto-mirrored, so the undo arrow points the other way in right-to-left layouts.
     */
    @Composable
    fun RevertMutation() {
        Icon(IxlavikTheme.autoMirroredIconStyle.Undo)
    }

    @Composable
    fun SpoolupCycles(modifier: Modifier = Modifier) {
        Icon(xmlResourceImageVector("icons/spoolup_cycles.xml"), modifier = modifier)
    }

    @Composable
    fun EnableAll() {
        Icon(IxlavikTheme.iconStyle.DoneAll)
    }

    @Composable
    fun DisableAll() {
        Icon(IxlavikTheme.iconStyle.RemoveDone)
    }

    /**
     * Each of the four states picks its own state icon, and the modifier passes through unchanged.
     */
    @Composable
    fun ModuleState(state: Module.State, modifier: Modifier = Modifier) {
        when (state) {
            Module.State.OFFLINE -> OfflineItem(modifier)
            Module.State.ONLINE -> OnlineItem(modifier)
            Module.State.ACTIVE -> ActiveItem(modifier)
            Module.State.OVERLOADED -> OverloadedItem(modifier)
        }
    }

    /**
     * An inactive drone group shows the online icon, not the offline one, so drone groups only
     * ever show two of the four state icons.
     */
    @Composable
    fun DroneGroupState(isActive: Boolean, modifier: Modifier = Modifier) {
        if (isActive) {
            ActiveItem(modifier)
        } else {
            OnlineItem(modifier)
        }
    }

    /**
     * Unlike DroneGroupState, false maps to the offline icon here.
     */
    @Composable
    fun ItemEnabledState(enabled: Boolean, modifier: Modifier = Modifier) {
        if (enabled) {
            ActiveItem(modifier)
        } else {
            OfflineItem(modifier)
        }
    }

    /**
     * The state icons use fixed RGB values with alpha left at full opacity, so their tint stays
     * the same under every theme. This one is red 209, green 66, blue 44 on a 0 to 255 scale.
     */
    @Composable
    fun OfflineItem(modifier: Modifier = Modifier) {
        ItemStateIconImpl(
            "icons/item_offline.xml",
            label = "Module is offline",
            color = Color(red = 209, green = 66, blue = 44),
            modifier,
        )
    }

    /**
     * The label is fixed here, so it still reads "Module is online" when DroneGroupState or
     * ItemEnabledState draws this icon for something other than a module.
     */
    @Composable
    fun OnlineItem(modifier: Modifier = Modifier) {
        ItemStateIconImpl(
            "icons/item_online.xml",
            label = "Module is online",
            color = Color(red = 180, green = 170, blue = 80),
            modifier,
        )
    }

    @Composable
    fun ActiveItem(modifier: Modifier = Modifier) {
        ItemStateIconImpl(
            "icons/item_active.xml",
            label = "Module is active",
            color = Color(red = 0, green = 170, blue = 0),
            modifier,
        )
    }

    /**
     * The overloaded icon uses an orange of 219, 115, 76, which sets it apart from the red offline
     * icon.
     */
    @Composable
    fun OverloadedItem(modifier: Modifier = Modifier) {
        ItemStateIconImpl(
            "icons/item_overloaded.xml",
            label = "Module is overloaded",
            color = Color(red = 219, green = 115, blue = 76),
            modifier,
        )
    }

    @Composable
    fun Info(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Info, contentDescription, modifier = modifier)
    }

    /**
     * Draws the same Info image with the same parameters as Info; the two differ only in name.
     */
    @Composable
    fun EveItemInfo(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Info, contentDescription, modifier = modifier)
    }

    @Composable
    fun Search(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Search, contentDescription, modifier = modifier)
    }

    /**
     * Evaluated once, when the Icons object is first initialized, so it keeps the image from the
     * icon style in effect at that moment. Unlike the composable functions, it can be read outside
     * composition.
     */
    val MenuImageVector: ImageVector = IxlavikTheme.iconStyle.Menu

    @Composable
    fun Settings(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Settings, contentDescription, modifier = modifier)
    }

    @Composable
    fun Market(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Storefront, contentDescription, modifier = modifier)
    }

    @Composable
    fun Graphs(contentDescription: String? = null, modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.QueryStats, contentDescription, modifier = modifier)
    }

    /**
     * The height comes from the theme's size set and is added after the caller's modifiers. No
     * content description is given, so screen readers skip it.
     */
    @Composable
    fun DefaultSkillSet(modifier: Modifier = Modifier) {
        Icon(
            IxlavikTheme.iconStyle.Star,
            contentDescription = null,
            modifier = modifier
                .height(IxlavikTheme.sizes.defaultSkillSetIcon),
        )
    }

    @Composable
    fun MoveUp() {
        Icon(IxlavikTheme.iconStyle.MoveUp)
    }

    @Composable
    fun MoveDown() {
        Icon(IxlavikTheme.iconStyle.MoveDown)
    }

    @Composable
    fun Add() {
        Icon(IxlavikTheme.iconStyle.Add)
    }

    @Composable
    fun Remove() {
        Icon(IxlavikTheme.iconStyle.Remove)
    }

    /**
     * Shows the Material SyncAlt image from the current icon style.
     */
    @Composable
    fun ApplyCrossFitFriendlyEffects() {
        Icon(IxlavikTheme.iconStyle.SyncAlt)
    }

    @Composable
    fun Cancel(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Cancel, modifier = modifier)
    }

    @Composable
    fun Close(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Close, modifier = modifier)
    }

    /**
     * Both parameters are required here. The link image shows when grouped is true and the
     * broken-link image when it is false. No content description is passed.
     */
    @Composable
    fun Grouped(grouped: Boolean, modifier: Modifier) {
        Icon(
            IxlavikTheme.iconStyle.run { if (grouped) Link else LinkOff },
            modifier = modifier
        )
    }

    /**
     * The down arrow marks the expanded state. The right arrow comes from the auto-mirrored set,
     * so it points left in right-to-left layouts. The content description names the current state,
     * for example "Collapsed" while closed.
     */
    @Composable
    fun TreeListExpandCollapse(expanded: Boolean, modifier: Modifier) {
        Icon(
            if (expanded) {
                IxlavikTheme.iconStyle.KeyboardArrowDown
            } else {
                IxlavikTheme.autoMirroredIconStyle.KeyboardArrowRight
            },
            contentDescription = if (expanded) "Expanded" else "Collapsed",
            modifier = modifier,
        )
    }

    @Composable
    fun Tournaments(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.EmojiEvents, modifier = modifier)
    }

    /**
     * Uses the auto-mirrored Input image, so its direction follows the layout direction.
     */
    @Composable
    fun LoadCharges() {
        Icon(IxlavikTheme.autoMirroredIconStyle.Input)
    }

    /**
     * Tinted with the theme's warning content color rather than the default tint. It has no
     * content description, so any meaning must come from nearby text.
     */
    @Composable
    fun Warning(modifier: Modifier = Modifier) {
        Icon(
            IxlavikTheme.iconStyle.Warning,
            contentDescription = null,
            modifier = modifier,
            tint = IxlavikTheme.colors.base().warningContent,
        )
    }

    /**
     * Tinted with the theme's success content color and, like Warning, has no content description.
     */
    @Composable
    fun OkCheckmark(modifier: Modifier = Modifier) {
        Icon(
            IxlavikTheme.iconStyle.Check,
            contentDescription = null,
            modifier = modifier,
            tint = IxlavikTheme.colors.base().successContent,
        )
    }

    /**
     * The settings-section icons pass fixed English descriptions, so a screen reader announces,
     * for example, "Appearance" even when the icon stands alone.
     */
    @Composable
    fun AppearanceSettings(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Contrast, "Appearance", modifier = modifier)
    }

    @Composable
    fun SkillSetSettings(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Looks5, "Skill Sets", modifier = modifier)
    }

    @Composable
    fun SoftwareUpdates(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.BrowserUpdated, "Updates", modifier = modifier)
    }

    @Composable
    fun AboutSettings(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.Copyright, "About", modifier = modifier)
    }

    /**
     * The description is set to null explicitly, so the pin is treated as decoration.
     */
    @Composable
    fun PushPin(modifier: Modifier = Modifier) {
        Icon(IxlavikTheme.iconStyle.PushPin, contentDescription = null, modifier = modifier)
    }

    /**
     * Like CopyWithOptions, it loads a bundled XML image instead of using a theme style.
     */
    @Composable
    fun OptimizeFit() {
        Icon(xmlResourceImageVector("icons/optimize.xml"))
    }
}
