// Stand-in for Minecraft 1.12.2 (not the real class): the client with its integrated server, driven by the host.
package net.minecraft.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.InventoryLargeChest;
import net.minecraft.inventory.Slot;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public GameSettings field_71474_y = new GameSettings();
    public RayTraceResult field_71476_x;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final RenderItem renderItem = new RenderItem();
    private final IntegratedServer server;
    private List<Runnable> tasks = new ArrayList<>();

    private Minecraft(String playerName, double x, double y, double z) {
        field_71441_e = new WorldClient();
        field_71439_g = new EntityPlayerSP(field_71441_e, playerName);
        server = new IntegratedServer(field_71439_g);
        field_71439_g.func_70107_b(x, y, z);
        server.player.func_70107_b(x, y, z);
    }

    /** Host: starts a single-player game, the player standing at x, y, z. */
    public static Minecraft start(String playerName, double x, double y, double z) {
        instance = new Minecraft(playerName, x, y, z);
        return instance;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public IntegratedServer func_71401_C() {
        return server;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    /** addScheduledTask: runs on the client's main thread at its next tick. */
    public void func_152344_a(Runnable task) {
        // This stub always queues the task until the next runTick, unlike Minecraft, which runs it
        // at once when called from the client thread.
        tasks.add(task);
    }

    /** setIngameFocus: nothing to grab here. */
    public void func_71381_h() {
    }

    /** displayGuiScreen */
    public void func_147108_a(GuiScreen gui) {
        // A cancelled GuiOpenEvent or a screen set on it is ignored in this stub, which always
        // opens the screen passed in, unlike Forge's Minecraft, which then keeps the old screen or
        // opens the event's.
        MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(gui));
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = gui;
        if (gui != null) {
            ScaledResolution sr = new ScaledResolution(this);
            gui.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    // Host: the game's part, one step at a time.

    /** Places a container in the server's world and a copy in the client's; returns the server's. */
    public <T extends TileEntity> T placeContainer(BlockPos pos, Supplier<T> factory) {
        T te = factory.get();
        server.world.func_175690_a(pos, te);
        field_71441_e.func_175690_a(pos, factory.get());
        return te;
    }

    /** One tick: the integrated server's, then the client's (scheduled tasks and messages, then the screen). */
    public void runTick() {
        server.tick();
        List<Runnable> now = tasks;
        tasks = new ArrayList<>();
        now.forEach(Runnable::run);
        if (field_71462_r != null) field_71462_r.func_73876_c();
    }

    /** A key press: to the open screen, or in game to the key bindings. */
    public void pressKey(int keyCode, char typedChar) throws IOException {
        if (field_71462_r != null) {
            field_71462_r.hostKeyTyped(typedChar, keyCode);
        } else {
            KeyBinding.func_74507_a(keyCode);
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
    }

    public void typeText(String text) throws IOException {
        for (char c : text.toCharArray()) pressKey(0, c);
    }

    /** A left click: press and release. */
    public void click(int mouseX, int mouseY) throws IOException {
        mouseDown(mouseX, mouseY);
        mouseUp(mouseX, mouseY);
    }

    public void mouseDown(int mouseX, int mouseY) throws IOException {
        field_71462_r.hostMouseClicked(mouseX, mouseY, 0);
    }

    /** A move with the left button held: the screen's mouseClickMove, then a frame (where buttons follow the mouse). */
    public void mouseDrag(int mouseX, int mouseY) {
        field_71462_r.hostMouseDragged(mouseX, mouseY, 0);
        drawFrame(mouseX, mouseY);
    }

    public void mouseUp(int mouseX, int mouseY) {
        if (field_71462_r != null) field_71462_r.hostMouseReleased(mouseX, mouseY, 0);
    }

    /** A mouse-wheel step at a position, through LWJGL's Mouse event state. */
    public void scroll(int dWheel, int mouseX, int mouseY) throws IOException {
        ScaledResolution sr = new ScaledResolution(this);
        setMouseEvent("event_dwheel", dWheel);
        setMouseEvent("event_x", mouseX * sr.func_78325_e());
        setMouseEvent("event_y", field_71440_d - mouseY * sr.func_78325_e() - 1);
        field_71462_r.func_146274_d();
        setMouseEvent("event_dwheel", 0);
    }

    private static void setMouseEvent(String name, int value) {
        try {
            Field field = Mouse.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A frame: the open screen and then DrawScreenEvent.Post, or with no screen the world's RenderWorldLastEvent. */
    public void drawFrame(int mouseX, int mouseY) {
        Frame.clear();
        if (field_71462_r != null) {
            field_71462_r.func_73863_a(mouseX, mouseY, 1.0F);
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(field_71462_r));
        } else {
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        }
    }

    /**
     * Opens a container as a right click on it does: the block under the crosshair, and a screen over its
     * slots (a double chest's west or north half first; an ender chest's as the server sends them) and the player's 36.
     */
    public void openContainer(BlockPos pos) {
        field_71476_x = new RayTraceResult(RayTraceResult.Type.BLOCK, pos);
        WorldServer world = server.world;
        TileEntity te = world.func_175625_s(pos);
        Container container = new Container();
        int size;
        if (te instanceof TileEntityChest) {
            IInventory inventory = (IInventory) te;
            for (BlockPos first : new BlockPos[] {pos.func_177976_e(), pos.func_177978_c()}) {
                if (world.func_175625_s(first) instanceof TileEntityChest) inventory = new InventoryLargeChest((IInventory) world.func_175625_s(first), inventory);
            }
            for (BlockPos second : new BlockPos[] {pos.func_177974_f(), pos.func_177968_d()}) {
                if (world.func_175625_s(second) instanceof TileEntityChest) inventory = new InventoryLargeChest(inventory, (IInventory) world.func_175625_s(second));
            }
            size = inventory.func_70302_i_();
            for (int i = 0; i < size; i++) container.func_75146_a(new Slot(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        } else if (te instanceof TileEntityEnderChest) {
            // The chest screen over the client's copy of the player's ender chest, as the server sends it
            InventoryBasic inventory = new InventoryBasic(27);
            size = 27;
            for (int i = 0; i < size; i++) {
                inventory.func_70299_a(i, server.player.func_71005_bN().func_70301_a(i));
                container.func_75146_a(new Slot(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
            }
        } else {
            IItemHandler handler = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            size = handler.getSlots();
            for (int i = 0; i < size; i++) container.func_75146_a(new SlotItemHandler(handler, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        int offset = (size / 9 - 4) * 18;
        for (int i = 9; i < 36; i++) container.func_75146_a(new Slot(field_71439_g.field_71071_by, i, 8 + i % 9 * 18, 103 + (i / 9 - 1) * 18 + offset));
        for (int i = 0; i < 9; i++) container.func_75146_a(new Slot(field_71439_g.field_71071_by, i, 8 + i * 18, 161 + offset));
        func_147108_a(new GuiContainer(container, 114 + size / 9 * 18));
    }
}
