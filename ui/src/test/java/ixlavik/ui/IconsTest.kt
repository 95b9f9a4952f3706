package ixlavik.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.unit.dp
import eve.data.EveItemType
import eve.data.MarketGroup
import ixlavik.fitting.Module
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class IconsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun everyIconDrawsAndStateIconsShowTheirLabelsInTheirColours() {
        rule.setContent {
            Column {
                Row {
                    Module.State.entries.forEach { Icons.ModuleState(it, Modifier.size(24.dp)) }
                    Icons.DroneGroupState(isActive = false)
                    Icons.ItemEnabledState(enabled = false)
                    Icons.EveItemType(EveItemType("Tritanium", 587, isIconRendering = true))
                    Icons.EveItemType(EveItemType("No icon", null, isIconRendering = false))
                    Icons.MarketGroup(MarketGroup("Minerals", 9))
                }
                Row {
                    Icons.Copy(); Icons.CopyWithOptions(); Icons.Paste(); Icons.Cut(); Icons.Duplicate()
                    Icons.Delete(); Icons.Edit(); Icons.Hashtag(); Icons.Share(); Icons.OpenInNew()
                    Icons.ImportFromFile(); Icons.PlusOne(); Icons.MinusOne(); Icons.AddToCargo()
                    Icons.PackForBattle(); Icons.EditMutation(); Icons.RevertMutation(); Icons.SpoolupCycles()
                    Icons.EnableAll(); Icons.DisableAll(); Icons.Info("Info"); Icons.EveItemInfo(); Icons.Search()
                }
                Row {
                    Icon(Icons.MenuImageVector, "Menu"); Icons.Settings(); Icons.Market(); Icons.Graphs()
                    Icons.DefaultSkillSet(); Icons.MoveUp(); Icons.MoveDown(); Icons.Add(); Icons.Remove()
                    Icons.ApplyCrossFitFriendlyEffects(); Icons.Cancel(); Icons.Close()
                    Icons.Grouped(true, Modifier); Icons.TreeListExpandCollapse(false, Modifier)
                    Icons.Tournaments(); Icons.LoadCharges(); Icons.Warning(); Icons.OkCheckmark()
                    Icons.AppearanceSettings(); Icons.SkillSetSettings(); Icons.SoftwareUpdates()
                    Icons.AboutSettings(); Icons.PushPin(); Icons.OptimizeFit()
                }
            }
        }
        rule.onNodeWithContentDescription("Module is overloaded").assertExists()
        // The inactive drone group shows the online icon, the disabled item the offline one.
        assertEquals(2, rule.onAllNodesWithContentDescription("Module is online").fetchSemanticsNodes().size)
        assertEquals(2, rule.onAllNodesWithContentDescription("Module is offline").fetchSemanticsNodes().size)
        rule.onNodeWithContentDescription("Module is active").assertExists()
        rule.onNodeWithContentDescription("Tritanium").assertExists()
        rule.onNodeWithContentDescription("Minerals").assertExists()
        rule.onNodeWithContentDescription("No icon").assertDoesNotExist()
        rule.onNodeWithContentDescription("Collapsed").assertExists()
        rule.onNodeWithContentDescription("About").assertExists()

        val active = rule.onNodeWithContentDescription("Module is active").captureToImage().toPixelMap()
        assertEquals(Color(red = 0, green = 170, blue = 0), active[active.width / 2, active.height * 2 / 3])
        val item = rule.onNodeWithContentDescription("Tritanium").captureToImage().toPixelMap()
        assertEquals(Color(33, 150, 243), item[item.width / 2, item.height / 2])
    }
}
