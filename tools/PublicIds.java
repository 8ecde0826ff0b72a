/*
 * Pins aapt's resource ids to those of a committed R.java. main reads R.java into a map of
 * "type/name" to decimal id and then runs prepare or check. prepare copies the resource tree,
 * gathers each resource that file names and values XML define, and writes one public entry per
 * resource so aapt must reuse the R.java id. check reads aapt's own R.java through the same readR
 * and compares entry by entry. prepare runs before aapt and check after it; the two share only the
 * map that readR builds.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step for aapt: keeps the ids that the committed R.java gives.
 *
 * prepare R.java res/ out-res/ aapt-r/ : copies res/ to out-res/ and writes out-res/values/public.xml
 * with the R.java id of every resource that res/ defines (a resource that R.java does not name is
 * an error); makes the empty aapt-r/ folder for aapt's own R.
 * check R.java aapt-R.java : fails when aapt gave any resource another id than R.java.
 */
public class PublicIds {

    /**
     * args[0] picks the mode and args[1] is always the committed R.java; any mode other than
     * "prepare" runs check with args[2] as aapt's R.java.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> ids = readR(Paths.get(args[1]));
        if ("prepare".equals(args[0])) {
            prepare(ids, Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]));
        } else {
            check(ids, readR(Paths.get(args[2])));
        }
    }

    /** "type/name" to the id, for every resource of R.java but the styleables. */
    static Map<String, String> readR(Path rJava) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        Pattern type = Pattern.compile("public static final class (\\w+)");
        // The int[] fields of R.java do not match "int (\w+)", so only plain int ids are read.
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
        // Holds the innermost class seen so far; fields above any class line are skipped, and
        // styleable ints are skipped because they are indices into attribute arrays, not resource
        // ids.
        String current = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher t = type.matcher(line);
            if (t.find()) {
                current = t.group(1);
                continue;
            }
            Matcher f = field.matcher(line);
            if (f.find() && current != null && !"styleable".equals(current)) {
                String value = f.group(2);
                // Hex becomes decimal so both spellings compare equal: 0x7f020001 gives
                // "2130837505"; a name seen twice keeps its last value.
                ids.put(current + "/" + f.group(1), value.startsWith("0x")
                        ? String.valueOf(Long.parseLong(value.substring(2), 16)) : value);
            }
        }
        return ids;
    }

    static void prepare(Map<String, String> ids, Path res, Path out, Path aaptR) throws Exception {
        // Clearing both folders first keeps files deleted from res/ out of out-res/ and leaves
        // aapt-r/ empty for aapt.
        deleteTree(out);
        deleteTree(aaptR);
        Files.createDirectories(aaptR);
        // The TreeSet merges a resource defined in several qualifier folders (drawable/icon from
        // drawable and drawable-hdpi) and sorts the entries of public.xml.
        TreeSet<String> defined = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            // Files.walk gives each folder before its contents, so its target folder exists before
            // its files are copied; res itself maps to out.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = out.resolve(res.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                    continue;
                }
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                // The qualifier is cut off the folder name: "drawable-hdpi" gives "drawable",
                // "values-zh" gives "values".
                String dir = file.getParent().getFileName().toString().split("-")[0];
                String name = file.getFileName().toString();
                if ("values".equals(dir)) {
                    defined.addAll(valuesOf(file));
                } else {
                    // Nine-patch files lose both suffixes: "btn.9.png" gives "btn", while
                    // "icon.png" gives "icon".
                    name = name.endsWith(".9.png") ? name.substring(0, name.length() - 6)
                            : name.substring(0, name.lastIndexOf('.'));
                    defined.add(dir + "/" + name);
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> unknown = new ArrayList<>();
        for (String resource : defined) {
            String id = ids.get(resource);
            if (id == null) {
                unknown.add(resource);
                continue;
            }
            String[] parts = resource.split("/");
            // An id of 2130837505 is written as 0x7f020001.
            xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    parts[0], parts[1], Long.parseLong(id)));
        }
        xml.append("</resources>\n");
        // The throw comes after the loop so the message lists every unknown resource; public.xml
        // is not written then.
        if (!unknown.isEmpty()) {
            throw new IllegalStateException("resources that R.java does not name: " + unknown);
        }
        Files.createDirectories(out.resolve("values"));
        Files.write(out.resolve("values/public.xml"), xml.toString().getBytes("UTF-8"));
    }

    /** The resources that one values file defines, as "type/name". */
    static List<String> valuesOf(Path file) throws Exception {
        List<String> found = new ArrayList<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(file.toFile()).getDocumentElement();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String tag = e.getTagName();
            String name = e.getAttribute("name").replace('.', '_');
            // Only the root's direct children are read, but getElementsByTagName finds attr
            // elements at any depth inside a declare-styleable; attrs named android: are not
            // added, and the styleable name itself is not added either, matching how readR skips
            // styleables.
            if ("declare-styleable".equals(tag)) {
                NodeList attrs = e.getElementsByTagName("attr");
                for (int j = 0; j < attrs.getLength(); j++) {
                    Element attr = (Element) attrs.item(j);
                    if (!attr.getAttribute("name").startsWith("android:")) {
                        found.add("attr/" + attr.getAttribute("name"));
                    }
                }
            } else if ("item".equals(tag)) {
                // A generic item takes its type attribute: <item type="id" name="x"> gives id/x.
                found.add(e.getAttribute("type") + "/" + name);
            } else if (tag.endsWith("-array")) {
                // string-array, integer-array and other such tags all give array.
                found.add("array/" + name);
            } else {
                // Other tags give their own type, with dots in the name turned into underscores as
                // in R.java: <style name="Theme.App"> gives style/Theme_App.
                found.add(tag + "/" + name);
            }
        }
        return found;
    }

    static void check(Map<String, String> ids, Map<String, String> aapt) {
        List<String> wrong = new ArrayList<>();
        // Only aapt's entries are walked, so an id that R.java has but aapt lacks passes, while
        // one that R.java lacks shows "R.java says null".
        for (Map.Entry<String, String> e : aapt.entrySet()) {
            if (!e.getValue().equals(ids.get(e.getKey()))) {
                wrong.add(e.getKey() + " is " + e.getValue() + ", R.java says " + ids.get(e.getKey()));
            }
        }
        if (!wrong.isEmpty()) {
            throw new IllegalStateException("aapt ids differ from R.java: " + wrong);
        }
        System.out.println("aapt ids agree with R.java for " + aapt.size() + " resources");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            // Reverse order puts each path's contents before the path itself, so each folder is
            // already empty when File.delete reaches it; a false return from delete is ignored.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
