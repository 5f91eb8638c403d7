/*
 * Shows a scrollable settings screen that edits ModConfig's search range, highlight duration,
 * highlight RGBA color and GUI background alpha through text fields, with live color previews.
 * Setup builds the fields from ModConfig's current values, rendering repositions each field by the
 * scroll offset and clips drawing to a list band, and the mouse handlers update the shared
 * scrollDistance and scrolling state. Typing keeps the RGB and hex fields in step. Done validates
 * every field before writing any of them back. Cancel and Escape leave the values unsaved and
 * restore the debug flag it had on opening.
 */
package com.cyteno.client.gui;

import com.cyteno.config.ModConfig;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class MinecraftStyleConfigGui extends GuiScreen {

    private final GuiScreen parentScreen;

    // Text fields
    private GuiTextField searchRangeField;
    private GuiTextField highlightDurationField;
    private GuiTextField highlightRedField;
    private GuiTextField highlightGreenField;
    private GuiTextField highlightBlueField;
    private GuiTextField highlightAlphaField;
    private GuiTextField highlightHexField;
    private GuiTextField guiAlphaField;

    // Buttons
    private GuiButton doneButton, cancelButton;
    private GuiButton debugModeButton;
    /**
     * Snapshot of the debug flag taken at construction, because the debug button changes
     * ModConfig.debugMode at once; Cancel and Escape write this value back.
     */
    private final boolean debugModeOnOpen = ModConfig.debugMode;

    // Scrollable window
    private float scrollDistance = 0;
    private int scrollHeight = 0;
    /**
     * Set by a click on the scrollbar track and cleared on mouse release; while set, dragging
     * moves scrollDistance.
     */
    private boolean scrolling = false;

    // Layout
    private static final int CONTENT_WIDTH = 300;
    private static final int ENTRY_HEIGHT = 30;

    public MinecraftStyleConfigGui(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Cleared first so running setup again adds the three buttons once, not again on top of
        // the old ones; the text fields are also rebuilt from ModConfig, so text not yet saved is
        // discarded.
        this.field_146292_n.clear();

        int centerX = field_146294_l / 2;

        // Calculate total height needed
        scrollHeight = calculateContentHeight();

        // Create text fields (positions are set during rendering)
        int fieldWidth = 60;

        searchRangeField = new GuiTextField(0, field_146289_q, 0, 0, fieldWidth, 18);
        searchRangeField.func_146180_a(String.valueOf(ModConfig.searchRange));
        // Two characters is enough for the 1-64 range; the three-character limits below fit 300
        // and 255.
        searchRangeField.func_146203_f(2);

        highlightDurationField = new GuiTextField(1, field_146289_q, 0, 0, fieldWidth, 18);
        highlightDurationField.func_146180_a(String.valueOf(ModConfig.highlightDuration));
        highlightDurationField.func_146203_f(3);

        highlightRedField = new GuiTextField(2, field_146289_q, 0, 0, fieldWidth, 18);
        highlightRedField.func_146180_a(String.valueOf(ModConfig.highlightColorR));
        highlightRedField.func_146203_f(3);

        highlightGreenField = new GuiTextField(3, field_146289_q, 0, 0, fieldWidth, 18);
        highlightGreenField.func_146180_a(String.valueOf(ModConfig.highlightColorG));
        highlightGreenField.func_146203_f(3);

        highlightBlueField = new GuiTextField(4, field_146289_q, 0, 0, fieldWidth, 18);
        highlightBlueField.func_146180_a(String.valueOf(ModConfig.highlightColorB));
        highlightBlueField.func_146203_f(3);

        highlightAlphaField = new GuiTextField(5, field_146289_q, 0, 0, fieldWidth, 18);
        highlightAlphaField.func_146180_a(String.valueOf(ModConfig.highlightColorAlpha));
        highlightAlphaField.func_146203_f(3);

        highlightHexField = new GuiTextField(6, field_146289_q, 0, 0, 80, 18);
        // Packs the stored RGB into one int for the hex field, e.g. R=255, G=128, B=0 gives
        // 0xFF8000, shown as "FF8000"; alpha is kept out since the field holds six digits.
        int color = (ModConfig.highlightColorR << 16) | (ModConfig.highlightColorG << 8) | ModConfig.highlightColorB;
        highlightHexField.func_146180_a(String.format("%06X", color));
        highlightHexField.func_146203_f(6);

        guiAlphaField = new GuiTextField(7, field_146289_q, 0, 0, fieldWidth, 18);
        guiAlphaField.func_146180_a(String.valueOf(ModConfig.guiBackgroundAlpha));
        guiAlphaField.func_146203_f(3);

        // Debug Mode button
        debugModeButton = new GuiButton(10, centerX - 75, field_146295_m - 52, 150, 20,
                "Debug Mode: " + (ModConfig.debugMode ? "ON" : "OFF"));
        this.field_146292_n.add(debugModeButton);

        // Done and Cancel buttons
        doneButton = new GuiButton(0, centerX - 100, field_146295_m - 28, 95, 20, "Done");
        cancelButton = new GuiButton(1, centerX + 5, field_146295_m - 28, 95, 20, "Cancel");

        this.field_146292_n.add(doneButton);
        this.field_146292_n.add(cancelButton);
    }

    /**
     * Fixed total content height in pixels; the maximum scroll in the render, wheel, drag and
     * scrollbar code is this minus the visible list height.
     */
    private int calculateContentHeight() {
        // 8 text entries, a section label, the color preview and the GUI preview
        return 500; // Generous estimate
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();

        int listTop = 40;
        // The list ends 6 pixels above the debug button, which sits at height-52, so listBottom is
        // height-58; e.g. height 240 gives 182, a list height of 142 and a maximum scroll of
        // 500-142=358.
        int listBottom = debugModeButton != null ? debugModeButton.field_146129_i - 6 : field_146295_m - 80;
        int listHeight = listBottom - listTop;
        int maxScrollNow = Math.max(0, scrollHeight - listHeight);

        // Clamp scroll to the valid range
        if (scrollDistance < 0) {
            scrollDistance = 0;
        }
        if (scrollDistance > maxScrollNow) {
            scrollDistance = maxScrollNow;
        }

        int centerX = field_146294_l / 2;
        // Content is 300 wide and centred; labels start at the left edge and fields at +180, so a
        // 60-wide field ends at +240.
        int contentLeft = centerX - 150;
        int fieldX = contentLeft + 180;

        // Title (fixed position)
        func_73732_a(field_146289_q, "Find Nearby Items - Configuration",
                centerX, 15, 0xFFFFFF);

        // Enable scissor test for scrollable area
        float scaleX = (float) field_146297_k.field_71443_c / field_146294_l;
        float scaleY = (float) field_146297_k.field_71440_d / field_146295_m;

        // glScissor counts Y from the bottom of the window in real pixels, so the band's bottom is
        // converted as scaleY times the distance from listBottom to the screen bottom; e.g. a
        // 240-high screen on a 480-pixel window gives scaleY=2, y=2*(240-182)=116 and height
        // 2*142=284.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(0,
                Math.round(scaleY * (field_146295_m - listBottom)),
                field_146297_k.field_71443_c,
                Math.round(scaleY * listHeight));

        // Entries are laid out from listTop moved up by the scroll offset; anything pushed above
        // 40 or below listBottom is clipped by the scissor.
        int yPos = listTop - (int) scrollDistance;

        // Search Range
        drawConfigEntry("Search Range (1-64):", searchRangeField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        // Highlight Duration
        drawConfigEntry("Highlight Duration (1-300s):", highlightDurationField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        // Spacing
        yPos += 5;

        // Highlight Color section
        func_73731_b(field_146289_q, "Highlight Color", contentLeft, yPos, 0xAAAAAA);
        yPos += 15;

        drawConfigEntry("Red (0-255):", highlightRedField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        drawConfigEntry("Green (0-255):", highlightGreenField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        drawConfigEntry("Blue (0-255):", highlightBlueField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        drawConfigEntry("Alpha (0-255):", highlightAlphaField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        // The hex field is 80 wide, so starting it 20 pixels further left makes it end at +240
        // like the 60-wide fields.
        drawConfigEntry("HEX Color:", highlightHexField, contentLeft, fieldX - 20, yPos);
        yPos += ENTRY_HEIGHT;

        // Color Preview
        yPos += 5;
        drawColorPreview(contentLeft, yPos, CONTENT_WIDTH, 40);
        yPos += 50;

        // GUI Background Alpha
        drawConfigEntry("GUI Background Alpha (0-255):", guiAlphaField, contentLeft, fieldX, yPos);
        yPos += ENTRY_HEIGHT;

        // GUI Background Preview
        yPos += 5;
        drawGuiPreview(contentLeft, yPos, CONTENT_WIDTH, 40);

        // End scissor test
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // Draw scrollbar
        drawScrollBar(listTop, listBottom, listHeight);

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Text fields are built at 0,0, so each frame moves the field to the row's scrolled position
     * before drawing it; clicks are tested against the position set on the last frame.
     */
    private void drawConfigEntry(String label, GuiTextField field,
                                 int x, int fieldX, int y) {
        func_73731_b(field_146289_q, label, x, y + 5, 0xFFFFFF);
        field.field_146209_f = fieldX;
        field.field_146210_g = y + 2;
        field.func_146194_f();
    }

    private void drawColorPreview(int x, int y, int width, int height) {
        // Draw white background first
        func_73734_a(x, y, x + width, y + height, 0xFFFFFFFF);

        // Draw transparent pattern (checkerboard)
        for (int i = 0; i < width / 10; i++) {
            for (int j = 0; j < height / 10; j++) {
                if ((i + j) % 2 == 0) {
                    func_73734_a(x + i * 10, y + j * 10,
                            x + (i + 1) * 10, y + (j + 1) * 10,
                            0xFFC0C0C0);
                }
            }
        }

        // Draw actual color preview
        try {
            // If any of the four fields is not a whole number, the fill is skipped and only the
            // checkerboard and label show; out-of-range numbers are clamped to 0..255 instead.
            int r = Integer.parseInt(highlightRedField.func_146179_b());
            int g = Integer.parseInt(highlightGreenField.func_146179_b());
            int b = Integer.parseInt(highlightBlueField.func_146179_b());
            int a = Integer.parseInt(highlightAlphaField.func_146179_b());

            r = Math.max(0, Math.min(255, r));
            g = Math.max(0, Math.min(255, g));
            b = Math.max(0, Math.min(255, b));
            a = Math.max(0, Math.min(255, a));

            // ARGB layout as used by the fill call, e.g. a=128, r=255, g=0, b=0 gives 0x80FF0000.
            int color = (a << 24) | (r << 16) | (g << 8) | b;
            func_73734_a(x, y, x + width, y + height, color);
        } catch (NumberFormatException e) {
            // Invalid input
        }

        func_73731_b(field_146289_q, "Highlight Color Preview",
                x + 5, y + height / 2 - 4, 0xFFFFFF);
    }

    private void drawGuiPreview(int x, int y, int width, int height) {
        // Draw white background first
        func_73734_a(x, y, x + width, y + height, 0xFFFFFFFF);

        // Draw transparent pattern (checkerboard)
        for (int i = 0; i < width / 10; i++) {
            for (int j = 0; j < height / 10; j++) {
                if ((i + j) % 2 == 0) {
                    func_73734_a(x + i * 10, y + j * 10,
                            x + (i + 1) * 10, y + (j + 1) * 10,
                            0xFFC0C0C0);
                }
            }
        }

        // Draw actual GUI background preview
        try {
            // Same fallback as the color preview: bad text leaves the checkerboard uncovered.
            int a = Integer.parseInt(guiAlphaField.func_146179_b());
            a = Math.max(0, Math.min(255, a));

            // Simulated Minecraft GUI background color (dark gray with custom alpha)
            int guiBg = (a << 24) | 0x2B2B2B;
            func_73734_a(x, y, x + width, y + height, guiBg);
        } catch (NumberFormatException e) {
            // Invalid input
        }

        func_73731_b(field_146289_q, "GUI Background Preview",
                x + 5, y + height / 2 - 4, 0xFFFFFF);
    }

    /**
     * Nothing is drawn when everything fits, which also keeps maxScroll from being 0 in the
     * division below.
     */
    private void drawScrollBar(int top, int bottom, int listHeight) {
        int maxScroll = Math.max(0, scrollHeight - listHeight);

        if (maxScroll <= 0) {
            return;
        }

        int scrollBarX = field_146294_l / 2 + 150 + 5;
        int scrollBarHeight = bottom - top;
        // Thumb size is track size squared over content height, at least 32; e.g. a 142-pixel
        // track gives 142*142/500=40.
        int barHeight = Math.max(32, (scrollBarHeight * scrollBarHeight) / scrollHeight);
        // The thumb moves over the track minus its own height in proportion to
        // scrollDistance/maxScroll; e.g. 179 of 358 places it (142-40)*0.5=51 below the top.
        int scrollBarY = top + (int)((scrollBarHeight - barHeight) * (scrollDistance / maxScroll));

        // Background
        func_73734_a(scrollBarX, top, scrollBarX + 6, bottom, 0xFF000000);

        // Bar
        func_73734_a(scrollBarX, scrollBarY, scrollBarX + 6, scrollBarY + barHeight, 0xFF808080);
        // A lighter strip one pixel narrower and shorter over the grey bar leaves a darker right
        // and bottom edge.
        func_73734_a(scrollBarX, scrollBarY, scrollBarX + 5, scrollBarY + barHeight - 1, 0xFFC0C0C0);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        int listTop = 40;
        int listBottom = debugModeButton != null ? debugModeButton.field_146129_i - 6 : field_146295_m - 80;

        // Fields scrolled out of the list (under the title or the buttons) take no clicks
        if (mouseY >= listTop && mouseY < listBottom) {
            // The click goes to every field, and each one tests it against the position set by its
            // last draw.
            searchRangeField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightDurationField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightRedField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightGreenField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightBlueField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightAlphaField.func_146192_a(mouseX, mouseY, mouseButton);
            highlightHexField.func_146192_a(mouseX, mouseY, mouseButton);
            guiAlphaField.func_146192_a(mouseX, mouseY, mouseButton);
        }

        // Check if clicking on scroll bar
        int scrollBarX = field_146294_l / 2 + 150 + 5;

        // Track is the 6-pixel column 5 pixels right of the 300-wide content; a click there starts
        // dragging but does not move the content until the mouse moves.
        if (mouseX >= scrollBarX && mouseX <= scrollBarX + 6 &&
                mouseY >= listTop && mouseY <= listBottom) {
            scrolling = true;
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        scrolling = false;
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);

        if (scrolling) {
            int listTop = 40;
            int listBottom = debugModeButton != null ? debugModeButton.field_146129_i - 6 : field_146295_m - 80;
            int listHeight = listBottom - listTop;
            int maxScroll = Math.max(0, scrollHeight - listHeight);
            // Maps the mouse height in the list band straight to a scroll fraction; e.g. with list
            // 40..182, mouseY 111 gives (111-40)/142=0.5, so scrollDistance becomes 0.5*358=179.
            // Positions outside the band are clamped to 0..maxScroll.
            float percentage = (float)(mouseY - listTop) / listHeight;
            scrollDistance = Math.max(0, Math.min(maxScroll, percentage * maxScroll));
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();

        int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        int scroll = Mouse.getEventDWheel();

        // Each wheel step moves 20 pixels: a positive delta scrolls up toward 0, a negative one
        // down, then the result is clamped.
        if (scroll != 0) {
            int listTop = 40;
            int listBottom = debugModeButton != null ? debugModeButton.field_146129_i - 6 : field_146295_m - 80;
            int listHeight = listBottom - listTop;
            int maxScroll = Math.max(0, scrollHeight - listHeight);

            if (maxScroll > 0) {
                if (scroll > 0) {
                    scrollDistance -= 20;
                } else {
                    scrollDistance += 20;
                }
                scrollDistance = Math.max(0, Math.min(maxScroll, scrollDistance));
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Escape leaves without saving the text fields and undoes any debug toggling; it
            // returns before the key reaches any field.
            ModConfig.debugMode = debugModeOnOpen;
            field_146297_k.func_147108_a(parentScreen);
            return;
        }

        // The RGB and hex texts are captured before the key is passed on, so the comparisons below
        // can tell which side the user edited.
        String oldRed = highlightRedField.func_146179_b();
        String oldGreen = highlightGreenField.func_146179_b();
        String oldBlue = highlightBlueField.func_146179_b();

        searchRangeField.func_146201_a(typedChar, keyCode);
        highlightDurationField.func_146201_a(typedChar, keyCode);
        highlightRedField.func_146201_a(typedChar, keyCode);
        highlightGreenField.func_146201_a(typedChar, keyCode);
        highlightBlueField.func_146201_a(typedChar, keyCode);
        highlightAlphaField.func_146201_a(typedChar, keyCode);

        String oldHex = highlightHexField.func_146179_b();
        highlightHexField.func_146201_a(typedChar, keyCode);

        guiAlphaField.func_146201_a(typedChar, keyCode);

        // RGB edits take precedence: if a red, green or blue field changed, hex is rebuilt from
        // them; only otherwise does a hex change rewrite RGB.
        if (!oldRed.equals(highlightRedField.func_146179_b()) ||
                !oldGreen.equals(highlightGreenField.func_146179_b()) ||
                !oldBlue.equals(highlightBlueField.func_146179_b())) {
            updateHexFromRGB();
        } else if (!oldHex.equals(highlightHexField.func_146179_b())) {
            updateRGBFromHex();
        }
    }

    /**
     * If any of the three fields is not a whole number the hex field keeps its old text; values
     * outside 0..255 are clamped, so typing 300 in red puts FF in the hex.
     */
    private void updateHexFromRGB() {
        try {
            int r = Integer.parseInt(highlightRedField.func_146179_b());
            int g = Integer.parseInt(highlightGreenField.func_146179_b());
            int b = Integer.parseInt(highlightBlueField.func_146179_b());

            r = Math.max(0, Math.min(255, r));
            g = Math.max(0, Math.min(255, g));
            b = Math.max(0, Math.min(255, b));

            int color = (r << 16) | (g << 8) | b;
            highlightHexField.func_146180_a(String.format("%06X", color));
        } catch (NumberFormatException e) {
            // Invalid input
        }
    }

    private void updateRGBFromHex() {
        try {
            // Parsed as base 16, so shorter text works: "FF8000" gives r=255, g=128, b=0, while
            // "F" is 0x00000F and gives 0, 0, 15.
            int color = Integer.parseInt(highlightHexField.func_146179_b(), 16);

            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;

            highlightRedField.func_146180_a(String.valueOf(r));
            highlightGreenField.func_146180_a(String.valueOf(g));
            highlightBlueField.func_146180_a(String.valueOf(b));
        } catch (NumberFormatException e) {
            // Invalid input
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Button ids come from setup: 0 is Done, 1 is Cancel, 10 is the debug toggle.
        if (button.field_146127_k == 0) {
            // An invalid field keeps the screen open with no message, so the user can correct it.
            if (saveConfig()) {
                field_146297_k.func_147108_a(parentScreen);
            }
        } else if (button.field_146127_k == 1) {
            ModConfig.debugMode = debugModeOnOpen;
            field_146297_k.func_147108_a(parentScreen);
        } else if (button.field_146127_k == 10) {
            // Debug mode toggle
            ModConfig.debugMode = !ModConfig.debugMode;
            button.field_146126_j = "Debug Mode: " + (ModConfig.debugMode ? "ON" : "OFF");
        }
    }

    /**
     * All seven fields are parsed and range-checked before any assignment, so a bad value in any
     * of them leaves ModConfig unchanged and returns false. The hex field is not read; its value
     * reaches ModConfig through the RGB fields it keeps in step.
     */
    private boolean saveConfig() {
        try {
            int searchRange = Integer.parseInt(searchRangeField.func_146179_b());
            int highlightDuration = Integer.parseInt(highlightDurationField.func_146179_b());
            int r = Integer.parseInt(highlightRedField.func_146179_b());
            int g = Integer.parseInt(highlightGreenField.func_146179_b());
            int b = Integer.parseInt(highlightBlueField.func_146179_b());
            int hAlpha = Integer.parseInt(highlightAlphaField.func_146179_b());
            int gAlpha = Integer.parseInt(guiAlphaField.func_146179_b());

            if (searchRange < 1 || searchRange > 64) return false;
            if (highlightDuration < 1 || highlightDuration > 300) return false;
            if (r < 0 || r > 255) return false;
            if (g < 0 || g > 255) return false;
            if (b < 0 || b > 255) return false;
            if (hAlpha < 0 || hAlpha > 255) return false;
            if (gAlpha < 0 || gAlpha > 255) return false;

            ModConfig.searchRange = searchRange;
            ModConfig.highlightDuration = highlightDuration;
            ModConfig.highlightColorR = r;
            ModConfig.highlightColorG = g;
            ModConfig.highlightColorB = b;
            ModConfig.highlightColorAlpha = hAlpha;
            ModConfig.guiBackgroundAlpha = gAlpha;

            // Called only after all seven values are assigned.
            ModConfig.saveConfig();

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Passes this screen's update call on to every text field.
        searchRangeField.func_146178_a();
        highlightDurationField.func_146178_a();
        highlightRedField.func_146178_a();
        highlightGreenField.func_146178_a();
        highlightBlueField.func_146178_a();
        highlightAlphaField.func_146178_a();
        highlightHexField.func_146178_a();
        guiAlphaField.func_146178_a();
    }

    @Override
    public void func_146281_b() {
        // Undoes the key-repeat setting switched on during setup.
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f() {
        return true;
    }
}
