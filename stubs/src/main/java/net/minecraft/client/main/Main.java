// Stand-in of the game's client entry point, written for this project: not the real game's code.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import org.objectweb.asm.*;

/** Loads the mods, opens Controls > Key Binds, then runs typed commands on the current screen. */
public final class Main implements Predicate<String> {
    private final Minecraft mc = Minecraft.m_91087_();
    private final PrintStream out;
    private int mouseX;
    private int mouseY;

    /** Game folder, mod-mappings data file (null: none), where command output goes. */
    public Main(Path gameDir, Path modsFile, PrintStream out) throws Exception {
        this.out = out;
        Files.createDirectories(gameDir);
        FMLPaths.setGameDir(gameDir);
        mc.gameDirectory = gameDir;
        List<KeyMapping> mappings = new ArrayList<>();
        for (String line : modsFile == null ? List.<String>of() : Files.readAllLines(modsFile)) {
            String[] f = line.strip().split("\\s*\\|\\s*");
            if (f[0].isEmpty() || f[0].startsWith("#")) continue;
            if (f[0].equals("mod")) ModList.get().addMod(f[1], f[2]);
            else if (f[0].matches("key|lang")) I18n.put(f[1], f[2]);
            else throw new IllegalArgumentException(modsFile + ": " + line);
            if (f[0].equals("key")) mappings.add(new KeyMapping(f[1],
                f.length > 5 ? KeyModifier.valueOf(f[5]) : KeyModifier.NONE, InputConstants.byName(f[3]), f[4]));
        }
        ClassLoader loader = getClass().getClassLoader();
        List<String> modClasses = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            for (String block : text.split("\\[\\[")) {
                String id = field(block, "modId"), name = field(block, "displayName");
                if (block.startsWith("mods]]") && id != null) ModList.get().addMod(id, name != null ? name : id);
            }
            // A jar's file system must be open for Path.of to take its jar: URI.
            boolean inJar = toml.getProtocol().equals("jar");
            try (FileSystem jar = inJar ? FileSystems.newFileSystem(toml.toURI(), Map.of()) : null) {
                scan(Path.of(toml.toURI()).getParent().getParent(), modClasses);
            }
        }
        for (String name : modClasses) Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
        mc.options = new Options(gameDir, mappings);
        mc.m_91152_(new Screen(Component.m_237113_("Controls")));
        mc.m_91152_(new KeyBindsScreen(mc.screen, mc.options));
    }

    private static String field(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : null;
    }

    /** Adds the names of the classes under root annotated @Mod, read without loading them. */
    private static void scan(Path root, List<String> found) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader r = new ClassReader(Files.readAllBytes(p));
                r.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (desc.equals("Lnet/minecraftforge/fml/common/Mod;"))
                            found.add(r.getClassName().replace('/', '.'));
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
    }

    /** Runs one command line; false if it is unknown or failed (the error goes to stderr). */
    @Override
    public boolean test(String line) {
        String[] a = line.strip().split("\\s+");
        Screen s = mc.screen;
        int mods = (Screen.m_96638_() ? 1 : 0) | (Screen.m_96637_() ? 2 : 0) | (Screen.m_96639_() ? 4 : 0);
        try {
            if (a[0].isEmpty() || a[0].startsWith("#")) return true;
            if (s == null && a[0].matches("key|type|click|scroll|text|shot")) return fail(line, "no screen is open");
            switch (a[0]) {
                case "key" -> s.m_7933_(Integer.parseInt(a[1]), 0, mods);
                case "hold" -> mc.heldKeys.add(Integer.parseInt(a[1]));
                case "release" -> mc.heldKeys.remove(Integer.parseInt(a[1]));
                case "type" -> { for (char c : line.strip().substring(4).strip().toCharArray()) s.m_5534_(c, mods); }
                case "click" -> s.m_6375_(mouseX = Integer.parseInt(a[1]), mouseY = Integer.parseInt(a[2]),
                    a.length > 3 ? Integer.parseInt(a[3]) : 0);
                case "scroll" -> s.m_6050_(mouseX = Integer.parseInt(a[1]), mouseY = Integer.parseInt(a[2]),
                    Double.parseDouble(a[3]));
                case "size" -> {
                    mc.windowWidth = Integer.parseInt(a[1]);
                    mc.windowHeight = Integer.parseInt(a[2]);
                    if (s != null) s.m_6575_(mc, mc.windowWidth, mc.windowHeight);
                }
                case "screen" -> out.println(s == null ? "none" : s.getClass().getSimpleName());
                case "text" -> render(s).texts().forEach(out::println);
                case "shot" -> ImageIO.write(render(s).image(), "png", Path.of(a[1]).toFile());
                default -> { return fail(line, "unknown command"); }
            }
            return true;
        } catch (Throwable e) {
            fail(line, e.toString());
            e.printStackTrace();
            return false;
        }
    }

    private static boolean fail(String line, String why) {
        System.err.println("\"" + line + "\": " + why);
        return false;
    }

    private GuiGraphics render(Screen s) {
        GuiGraphics g = new GuiGraphics(mc.windowWidth, mc.windowHeight);
        s.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }
}
