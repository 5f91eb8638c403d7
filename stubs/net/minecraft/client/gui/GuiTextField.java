// Stand-in for Minecraft 1.12.2 (not the real class): only what the mod and its host call.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer font;
    public int field_146209_f;
    public int field_146210_g;
    public final int field_146218_h;
    public final int field_146219_i;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) text = text.substring(0, length);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_146206_l() {
        return focused;
    }

    /** mouseClicked: focuses the field when the click is inside it. */
    public boolean func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        return focused;
    }

    /** textboxKeyTyped: Backspace (14) deletes, a printable character is added up to the max length. */
    public boolean func_146201_a(char c, int keyCode) {
        // No cursor is kept: Backspace always removes the last character and typing always
        // appends, whereas the real field edits at its cursor and handles Delete and Ctrl
        // shortcuts.
        if (!focused) return false;
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        if (text.length() < maxLength) text += c;
        return true;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_146194_f() {
        func_73734_a(field_146209_f, field_146210_g, field_146209_f + field_146218_h, field_146210_g + field_146219_i, 0xFF000000);
        font.func_175063_a(text, field_146209_f + 4, field_146210_g + (field_146219_i - 8) / 2, 0xE0E0E0);
    }

    public void func_146178_a() {
    }
}
