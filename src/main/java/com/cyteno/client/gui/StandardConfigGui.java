/*
 * Builds an in-game settings screen whose sliders, hex text field and toggle edit the static
 * values in ModConfig: item search range, highlight duration, highlight RGBA color and background
 * alpha. Slider values stay local until Done copies them into ModConfig and calls
 * ModConfig.saveConfig(). Cancel and Escape discard them and restore only the debug flag, because
 * that flag is written to ModConfig as soon as its button is pressed. The red, green and blue
 * sliders and the hex field mirror each other: slider presses rewrite the hex text, and changed
 * hex text is parsed back into the sliders. Mouse-wheel scrolling changes scrollOffset and
 * rebuilds the whole layout, while func_73863_a recomputes the same row positions to draw headers
 * and color previews beside the widgets.
 */
package com.cyteno.client.gui;

import com.cyteno.config.ModConfig;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class StandardConfigGui extends GuiScreen {
    /**
     * Screen shown again on Done, Cancel or Escape; it is set at construction and never replaced.
     */
    private final GuiScreen parentScreen;
    
    // Scrolling
    private int scrollOffset = 0;
    /**
     * The row pitch is BUTTON_HEIGHT + SPACING = 28 pixels. func_73863_a repeats the same sums as
     * func_73866_w_, so both must change together or the headers and previews drift away from
     * their widgets.
     */
    private static final int BUTTON_HEIGHT = 24;
    private static final int SPACING = 4;
    
    // Configuration components
    private ColorSlider searchRangeSlider;
    private ColorSlider highlightDurationSlider;
    private ColorSlider highlightRedSlider;
    private ColorSlider highlightGreenSlider;
    private ColorSlider highlightBlueSlider;
    private ColorSlider highlightAlphaSlider;
    /**
     * The hex field is not in field_146292_n, so this class makes its draw, click, key and tick
     * calls by hand.
     */
    private GuiTextField highlightHexField;
    private ColorSlider guiAlphaSlider;
    private GuiButton debugModeButton;
    /**
     * Captured when the screen is constructed, so Cancel and Escape can undo any number of debug
     * toggles. For example, if the screen opens with debug OFF and the button is pressed three
     * times, ModConfig.debugMode stays ON until Cancel writes OFF back.
     */
    private final boolean debugModeOnOpen = ModConfig.debugMode;
    
    // Buttons
    private GuiButton doneButton;
    private GuiButton cancelButton;

    public StandardConfigGui(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    @Override
    public void func_73866_w_() {
        // Repeat events are switched on every time this runs, including each scroll rebuild;
        // func_146281_b switches them off again.
        Keyboard.enableRepeatEvents(true);
        // Clearing the list first keeps a rebuild from stacking a second copy of every widget; the
        // fields below are then reassigned to fresh objects.
        field_146292_n.clear();
        
        int centerX = field_146294_l / 2;
        // Rows start at y = 40, shifted up by scrollOffset. With offset 0 the rows sit at: search
        // range 40, duration 68, red 116, green 144, blue 172, alpha 200, hex field 228,
        // background alpha 266, debug button 304.
        int yPos = 40 - scrollOffset;
        int buttonWidth = 200;
        int halfWidth = 98;
        int contentStartY = 40;
        
        // On a re-init (scrolling) the sliders keep their unsaved values

        // Search Range
        searchRangeSlider = new ColorSlider(1, centerX - buttonWidth/2, yPos, buttonWidth, 
            "Search Range", currentValue(searchRangeSlider, ModConfig.searchRange), 1, 64);
        this.field_146292_n.add(searchRangeSlider);
        yPos += BUTTON_HEIGHT + SPACING;
        
        // Highlight Duration
        highlightDurationSlider = new ColorSlider(2, centerX - buttonWidth/2, yPos, buttonWidth,
            "Highlight Duration (s)", currentValue(highlightDurationSlider, ModConfig.highlightDuration), 1, 300);
        this.field_146292_n.add(highlightDurationSlider);
        yPos += BUTTON_HEIGHT + SPACING + 10; // Extra spacing
        yPos += 10; // Spacer
        
        // Highlight Color sliders
        highlightRedSlider = new ColorSlider(3, centerX - buttonWidth/2, yPos, buttonWidth, 
            "Highlight Red", currentValue(highlightRedSlider, ModConfig.highlightColorR), 0, 255);
        this.field_146292_n.add(highlightRedSlider);
        yPos += BUTTON_HEIGHT + SPACING;
        
        highlightGreenSlider = new ColorSlider(4, centerX - buttonWidth/2, yPos, buttonWidth, 
            "Highlight Green", currentValue(highlightGreenSlider, ModConfig.highlightColorG), 0, 255);
        this.field_146292_n.add(highlightGreenSlider);
        yPos += BUTTON_HEIGHT + SPACING;
        
        highlightBlueSlider = new ColorSlider(5, centerX - buttonWidth/2, yPos, buttonWidth, 
            "Highlight Blue", currentValue(highlightBlueSlider, ModConfig.highlightColorB), 0, 255);
        this.field_146292_n.add(highlightBlueSlider);
        yPos += BUTTON_HEIGHT + SPACING;
        
        highlightAlphaSlider = new ColorSlider(6, centerX - buttonWidth/2, yPos, buttonWidth, 
            "Highlight Alpha", currentValue(highlightAlphaSlider, ModConfig.highlightColorAlpha), 0, 255);
        this.field_146292_n.add(highlightAlphaSlider);
        yPos += BUTTON_HEIGHT + SPACING;
        
        // Hex color field - custom layout
        highlightHexField = new GuiTextField(0, this.field_146289_q, centerX - halfWidth, yPos, halfWidth * 2, 20);
        highlightHexField.func_146203_f(6);
        // Must follow the red, green and blue slider constructions, since it reads their values.
        // On a rebuild this replaces any hex text with the sliders' current color.
        updateHexField();
        yPos += 38;
        
        // GUI Background Alpha
        guiAlphaSlider = new ColorSlider(7, centerX - buttonWidth/2, yPos, buttonWidth, 
            "GUI Background Alpha", currentValue(guiAlphaSlider, ModConfig.guiBackgroundAlpha), 0, 255);
        this.field_146292_n.add(guiAlphaSlider);
        yPos += BUTTON_HEIGHT + SPACING + 10; // Extra spacing
        
        // Debug Mode button
        debugModeButton = new GuiButton(10, centerX - 100, yPos, 200, 20, 
            "Debug Mode: " + (ModConfig.debugMode ? "ON" : "OFF"));
        this.field_146292_n.add(debugModeButton);
        
        // Fixed position buttons at bottom
        doneButton = new GuiButton(100, centerX - 100, this.field_146295_m - 30, 98, 20, "Done");
        cancelButton = new GuiButton(101, centerX + 2, this.field_146295_m - 30, 98, 20, "Cancel");
        this.field_146292_n.add(doneButton);
        this.field_146292_n.add(cancelButton);
    }
    
    /** The slider's unsaved value on a re-init, else the stored one */
    private static int currentValue(ColorSlider slider, int stored) {
        // Null means the first build, so the stored ModConfig value is used. Afterwards the old
        // slider's value is carried into the new one; for example, a range dragged to 32 but not
        // saved is still 32 after scrolling.
        return slider == null ? stored : slider.getValueInt();
    }

    /**
     * Packs the three channels into 24 bits and prints six upper-case hex digits, zero-padded. For
     * example, r=255, g=128, b=0 gives 0xFF8000, shown as FF8000, and r=g=0, b=15 gives 00000F.
     */
    private void updateHexField() {
        int r = highlightRedSlider.getValueInt();
        int g = highlightGreenSlider.getValueInt();
        int b = highlightBlueSlider.getValueInt();
        int color = (r << 16) | (g << 8) | b;
        highlightHexField.func_146180_a(String.format("%06X", color));
    }
    
    /**
     * Reverses updateHexField: FF8000 parses to 0xFF8000 and splits into 255, 128 and 0. Shorter
     * text is read as low-order digits, so FF sets red and green to 0 and blue to 255. Text that
     * Integer.parseInt rejects, such as an empty field, leaves all three sliders unchanged.
     */
    private void updateSlidersFromHex() {
        try {
            int color = Integer.parseInt(highlightHexField.func_146179_b(), 16);
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            highlightRedSlider.setValue(r);
            highlightGreenSlider.setValue(g);
            highlightBlueSlider.setValue(b);
        } catch (NumberFormatException e) {
            // Invalid hex, ignore
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        
        int centerX = field_146294_l / 2;
        
        // Draw title
        this.func_73732_a(this.field_146289_q, "Find Nearby Items - Configuration", centerX, 10, 0xFFFFFF);
        
        // Draw section headers
        int yPos = 40 - scrollOffset;
        // These steps repeat the offsets from func_73866_w_, so yPos lands on the red slider row
        // (116 with no scroll) and the header is drawn 8 pixels above it.
        yPos += BUTTON_HEIGHT + SPACING; // Skip search range
        yPos += BUTTON_HEIGHT + SPACING + 10; // Skip duration
        yPos += 10; // Spacer
        
        // Draw "Highlight Color" header
        this.func_73732_a(this.field_146289_q, "Highlight Color", centerX, yPos - 8, 0xAAAAAA);
        
        // Draw highlight color preview
        int previewY = yPos + 4 * (BUTTON_HEIGHT + SPACING) + 2; // After all highlight sliders
        // Checkerboard to show transparency
        int previewX = centerX - 100;
        int previewWidth = 200;
        int previewHeight = 20;
        
        // Draw checkerboard pattern
        this.func_73734_a(previewX, previewY, previewX + previewWidth, previewY + previewHeight, 0xFFFFFFFF);
        // Over the white 200x20 strip, 10x10 gray squares are drawn wherever i + j is even. With
        // 20 columns by 2 rows, the squares alternate in both directions and show through a
        // translucent color drawn on top.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 2; j++) {
                if ((i + j) % 2 == 0) {
                    this.func_73734_a(previewX + i * 10, previewY + j * 10, 
                                     previewX + (i + 1) * 10, previewY + (j + 1) * 10, 
                                     0xFFC0C0C0);
                }
            }
        }
        
        // Draw color with alpha
        int r = highlightRedSlider.getValueInt();
        int g = highlightGreenSlider.getValueInt();
        int b = highlightBlueSlider.getValueInt();
        int a = highlightAlphaSlider.getValueInt();
        // Alpha goes in the top byte, above the RGB bits; for example, a=128, r=255, g=0, b=0
        // gives 0x80FF0000.
        int colorWithAlpha = (a << 24) | (r << 16) | (g << 8) | b;
        this.func_73734_a(previewX, previewY, previewX + previewWidth, previewY + previewHeight, colorWithAlpha);
        
        // Steps from the preview's bottom edge past the hex row. With no scroll previewY is 230,
        // so this gives 230 + 20 + 4 + 24 + 4 + 10 = 292, and the header is drawn at 284.
        yPos = previewY + previewHeight + SPACING + BUTTON_HEIGHT + SPACING + 10; // Skip hex and go to alpha
        
        // Draw "GUI Background" header (yPos already includes the scroll offset)
        this.func_73732_a(this.field_146289_q, "GUI Background", centerX, yPos - 8, 0xAAAAAA);
        
        // Draw GUI background preview
        int guiPreviewY = yPos + BUTTON_HEIGHT + 2;
        this.func_73734_a(previewX, guiPreviewY, previewX + previewWidth, guiPreviewY + previewHeight, 0xFFFFFFFF);
        
        // Draw checkerboard
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 2; j++) {
                if ((i + j) % 2 == 0) {
                    this.func_73734_a(previewX + i * 10, guiPreviewY + j * 10, 
                                     previewX + (i + 1) * 10, guiPreviewY + (j + 1) * 10, 
                                     0xFFC0C0C0);
                }
            }
        }
        
        // Draw GUI color with alpha
        int guiAlpha = guiAlphaSlider.getValueInt();
        // This preview always uses the fixed RGB 0x2B2B2B and takes only its alpha from
        // guiAlphaSlider.
        int guiColor = (guiAlpha << 24) | 0x2B2B2B; // Dark gray
        this.func_73734_a(previewX, guiPreviewY, previewX + previewWidth, guiPreviewY + previewHeight, guiColor);
        
        // Draw hex field
        highlightHexField.func_146194_f();
        // The label is drawn to the left of the hex field's left edge at centerX - 98, and 6
        // pixels below the field's field_146210_g.
        String hexLabel = "HEX Color:";
        this.func_73731_b(this.field_146289_q, hexLabel, centerX - 98 - this.field_146289_q.func_78256_a(hexLabel) - 4, 
                         highlightHexField.field_146210_g + 6, 0xAAAAAA);
        
        super.func_73863_a(mouseX, mouseY, partialTicks);
        
        // Draw scroll indicator if needed
        if (needsScrolling()) {
            String scrollHint = "Use mouse wheel to scroll";
            this.func_73732_a(this.field_146289_q, scrollHint, centerX, this.field_146295_m - 45, 0x808080);
        }
    }
    
    private boolean needsScrolling() {
        // Compared against field_146295_m minus 60. When field_146295_m is 400, the 340 left is
        // under 344, so scrolling is on; at 404 or more it is off and the wheel is ignored.
        int contentHeight = 344;
        return contentHeight > this.field_146295_m - 60;
    }
    
    @Override
    protected void func_146284_a(GuiButton button) {
        // The ids 100, 101 and 10 match those given to the buttons in func_73866_w_; Done saves
        // before returning to parentScreen.
        if (button.field_146127_k == 100) { // Done
            saveConfig();
            this.field_146297_k.func_147108_a(parentScreen);
        } else if (button.field_146127_k == 101) { // Cancel
            // Only the debug flag needs restoring, since no other edit has been written to
            // ModConfig yet.
            ModConfig.debugMode = debugModeOnOpen;
            this.field_146297_k.func_147108_a(parentScreen);
        } else if (button.field_146127_k == 10) { // Debug Mode
            ModConfig.debugMode = !ModConfig.debugMode;
            button.field_146126_j = "Debug Mode: " + (ModConfig.debugMode ? "ON" : "OFF");
        } else if (button instanceof ColorSlider) {
            // Any ColorSlider press refreshes the hex text, including the range, duration and
            // alpha sliders, whose values do not change it.
            updateHexField();
        }
    }
    
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // The hex field receives every click after the buttons have had it.
        highlightHexField.func_146192_a(mouseX, mouseY, mouseButton);
    }
    
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape is handled before the hex field sees the key, and it leaves without saving,
        // restoring the debug flag exactly as Cancel does.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            ModConfig.debugMode = debugModeOnOpen;
            this.field_146297_k.func_147108_a(parentScreen);
            return;
        }
        
        String oldText = highlightHexField.func_146179_b();
        highlightHexField.func_146201_a(typedChar, keyCode);
        String newText = highlightHexField.func_146179_b();
        
        // Keys that leave the text unchanged do not touch the sliders. Each changed edit is parsed
        // at once, so typing FF8000 applies F, FF, FF8 and each longer prefix in turn.
        if (!oldText.equals(newText)) {
            updateSlidersFromHex();
        }
    }
    
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        
        // Handle mouse wheel scrolling
        int scroll = Mouse.getEventDWheel();
        // Only the sign of the wheel delta is used, so each event moves 20 pixels. The offset is
        // clamped between 0 and 100, so it takes one of six values; for example, from 100 one
        // upward notch gives 80.
        if (scroll != 0 && needsScrolling()) {
            if (scroll > 0) {
                scrollOffset = Math.max(0, scrollOffset - 20);
            } else {
                scrollOffset = Math.min(100, scrollOffset + 20);
            }
            // The rebuild recreates every widget at the new offset; currentValue carries the
            // slider values across, and the hex text is regenerated from them.
            this.func_73866_w_(); // Reinit to update positions
        }
    }
    
    @Override
    public void func_73876_c() {
        super.func_73876_c();
        highlightHexField.func_146178_a();
    }

    @Override
    public void func_146281_b() {
        // Undoes the enableRepeatEvents(true) made in func_73866_w_.
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * Called only from Done. It copies each slider's integer value into its ModConfig field, then
     * persists them all with ModConfig.saveConfig().
     */
    private void saveConfig() {
        ModConfig.searchRange = searchRangeSlider.getValueInt();
        ModConfig.highlightDuration = highlightDurationSlider.getValueInt();
        ModConfig.highlightColorR = highlightRedSlider.getValueInt();
        ModConfig.highlightColorG = highlightGreenSlider.getValueInt();
        ModConfig.highlightColorB = highlightBlueSlider.getValueInt();
        ModConfig.highlightColorAlpha = highlightAlphaSlider.getValueInt();
        ModConfig.guiBackgroundAlpha = guiAlphaSlider.getValueInt();
        // Debug mode is already applied when its button is toggled (Cancel and Escape restore it)
        ModConfig.saveConfig();
    }

    @Override
    public boolean func_73868_f() {
        return true;
    }
}
