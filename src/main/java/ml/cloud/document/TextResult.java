/*
 * Turns recognized document pages into a nested text result with five levels. Each Paragraph
 * becomes a TextBlock, each of its areas a TextLine, each region a TextWord, each model TextLine
 * an element and each model TextBlock a character. Every builder first builds its children, then
 * joins their text, merges their point lists, and maps the source points to a bounding Rect at the
 * given scale through DetectionConverter. The model classes share names with the nested classes,
 * so they are referenced by full name.
 */
package ml.cloud.document;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import vision.detect.model.Label;
import ml.cloud.document.convert.DetectionConverter;
import ml.cloud.document.model.DocumentPage;
import ml.cloud.document.model.Paragraph;
import ml.cloud.document.model.Word;

/**
 * 文档结果的二次封装
 */
public class TextResult {

    public String text;
    public List<TextBlock> blocks;

    public TextResult(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    /**
     * Gives an empty string in place of null.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public List<TextBlock> getBlocks() {
        return blocks;
    }

    /**
     * Null or empty pages give text "" and no blocks. Null paragraphs are skipped, and each
     * block's text is followed by a newline, so blocks "ab" and "cd" give "ab\ncd\n".
     */
    public static TextResult build(List<DocumentPage> pages, float scale) {
        List<TextBlock> blockList = new ArrayList<TextBlock>();
        StringBuilder textBuilder = new StringBuilder();
        if (pages == null || pages.size() <= 0) {
        } else {
            for (int i = 0; i < pages.size(); i++) {
                DocumentPage page = pages.get(i);
                List<Paragraph> paragraphs = page.getParagraphs();
                for (int j = 0; j < paragraphs.size(); j++) {
                    Paragraph paragraph = paragraphs.get(j);
                    if (paragraph != null) {
                        TextBlock block = TextBlock.of(paragraph, scale);
                        blockList.add(block);
                        textBuilder.append(block.getText()).append("\n");
                    }
                }
            }
        }
        String allText = textBuilder.toString();
        return new TextResult(allText, blockList);
    }

    /**
     * Raw-typed wrapper over convertPoints, so callers can pass untyped word lists and assign the
     * labels it returns without a cast.
     */
    public static List copyPoints(List words) {
        return convertPoints(words);
    }

    /**
     * Maps each Word to a Label in order, and null or empty input gives a new empty list. No scale
     * is applied here, unlike the Rect and Point conversions.
     */
    public static List<Label> convertPoints(List<Word> points) {
        if (points == null || points.size() == 0) {
            return new ArrayList<Label>();
        } else {
            List<Label> labels = new ArrayList<Label>();
            for (int i = 0; i < points.size(); i++) {
                Word word = points.get(i);
                labels.add(DetectionConverter.toLabel(word));
            }

            return labels;
        }
    }

    /**
     * Common base for every level, whose fields are final and set once in the constructor.
     */
    public static class TextItem {

        public final List<Label> points;
        public final Rect bounds;
        public final BreakType breakType;
        public final String text;
        public final float confidence;

        /**
         * 返回检测项的文本
         * @return 检测项文本
         */
        public String getText() {
            return text;
        }

        /**
         * 返回检测项的置信度
         * @return 检测项置信度
         */
        public Float getConfidence() {
            // Boxes the stored float on each call.
            return Float.valueOf(confidence);
        }

        /**
         * 返回检测到的文本的角点
         * @return 角点集合
         */
        public List<Label> getPoints() {
            return points;
        }

        /**
         * 中断类型
         * @return 中断类型
         */
        public BreakType getBreakType() {
            return breakType;
        }

        /**
         * 返回检测到的文本的位置信息
         * @return 矩形框
         */
        public Rect getBounds() {
            return bounds;
        }

        public TextItem(List<Label> points, BreakType breakType, Rect bounds, String text, float confidence) {
            this.text = text;
            this.points = points;
            this.breakType = breakType;
            this.bounds = bounds;
            this.confidence = confidence;
        }

    }

    public static class TextBlock extends TextItem {

        /**
         * 结构化信息：block--->line
         */
        public final List<TextLine> lines;

        public static TextBlock of(Paragraph paragraph, float scale) {
            return build(paragraph, scale);
        }

        /**
         * Joins line texts with a newline between them but not after the last, so "ab" and "cd"
         * give "ab\ncd". A newline is added only once the builder holds text, so a leading empty
         * line adds none. Null areas are skipped, and a null area list gives an empty block. The
         * break type is always LINE_BREAK without break-after, and the bounds come from the
         * paragraph's own points.
         */
        public static TextBlock build(Paragraph paragraph, float scale) {
            List<TextLine> textLines = new ArrayList<TextLine>();
            StringBuilder textBuilder = new StringBuilder();
            List<Label> points = new ArrayList<Label>();
            if (paragraph.getAreas() != null) {
                List<ml.cloud.document.model.TextArea> lines = paragraph.getAreas();
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i) != null) {
                        TextLine line = TextLine.of(lines.get(i), scale);
                        textBuilder = textBuilder.length() == 0 ? textBuilder : textBuilder.append("\n");
                        textBuilder.append(line.getText());
                        textLines.add(line);

                        //去重 合并点集
                        points.removeAll(line.getPoints());
                        points.addAll(line.getPoints());
                    }
                }
            }
            String text = textBuilder.toString();
            return new TextBlock(points, new BreakType(BreakType.LINE_BREAK, false), DetectionConverter.toRect(paragraph.getPoints(), scale), textLines, text, (float) paragraph.getConfidence());
        }

        public TextBlock(List<Label> points, BreakType breakType, Rect bounds,
                         List<TextLine> lines, String text, float confidence) {
            super(points, breakType, bounds, text, confidence);
            this.lines = lines;
        }

        public List<TextLine> getLines() {
            return this.lines;
        }
    }

    public static class TextLine extends TextItem {

        public final List<TextElement> elements;
        public final List<TextWord> words;

        public static TextLine of(ml.cloud.document.model.TextArea line, float scale) {
            return build(line, scale);
        }

        /**
         * Unlike TextBlock, each word's text is followed by a newline, so words "ab" and "cd" give
         * "ab\ncd\n". The elements of all words are flattened into one list in word order. A null
         * or empty region list gives an empty line.
         */
        public static TextLine build(ml.cloud.document.model.TextArea line, float scale) {
            List<TextElement> elements = new ArrayList<TextElement>();
            List<TextWord> words = new ArrayList<TextWord>();
            String text;
            StringBuilder textBuilder = new StringBuilder();
            List<Label> points = new ArrayList<Label>();
            List<ml.cloud.document.model.TextRegion> wordItems = line.getRegions();
            if (wordItems != null && wordItems.size() > 0) {
                for (int i = 0; i < wordItems.size(); i++) {
                    TextWord word = TextWord.of(wordItems.get(i), scale);
                    words.add(word);

                    //去重 合并点集
                    points.removeAll(word.getPoints());
                    points.addAll(word.getPoints());

                    textBuilder.append(word.getText()).append("\n");
                    elements.addAll(word.getElements());
                }

            }

            text = textBuilder.toString();
            return new TextLine(points, new BreakType(BreakType.LINE_BREAK, false), DetectionConverter.toRect(line.getPoints(), scale), elements, words, text, (float) line.getConfidence());
        }

        public TextLine(List<Label> points, BreakType breakType, Rect bounds,
                        List<TextElement> elements, List<TextWord> words, String text,
                        float confidence) {
            super(points, breakType, bounds, text, confidence);
            this.elements = elements;
            this.words = words;
        }

        public List<TextWord> getWords() {
            return this.words;
        }

        public List<TextElement> getElements() {
            return this.elements;
        }
    }

    public static class TextWord extends TextItem {
        public final List<TextElement> elements;
        public final List<Point> cornerPoints;

        public static TextWord of(ml.cloud.document.model.TextRegion word, float scale) {
            return build(word, scale);
        }

        /**
         * Element texts are joined with no separator, plus a space after any element whose break
         * type is SPACE; "foo" (SPACE) then "bar" (LINE_BREAK) give "foo bar". Corner points and
         * bounds both come from the region's points at the same scale. The word's own break type
         * is always LINE_BREAK.
         */
        public static TextWord build(ml.cloud.document.model.TextRegion word, float scale) {
            StringBuilder textBuilder = new StringBuilder();
            List<TextElement> elements = new ArrayList<TextElement>();
            List<Label> points = new ArrayList<Label>();
            List<Point> cornerPoints = DetectionConverter.toPoints(word.getPoints(), scale);
            BreakType breakType = new BreakType(BreakType.LINE_BREAK, false);
            List<ml.cloud.document.model.TextLine> languages = word.getLines();
            if (languages != null && languages.size() > 0) {
                for (int i = 0; i < languages.size(); i++) {
                    TextElement element = TextElement.of(languages.get(i), scale);
                    elements.add(element);
                    textBuilder.append(element.getText());
                    //空格处理
                    if (element.getBreakType() != null && (element.getBreakType().getType() == BreakType.SPACE)) {
                        textBuilder.append(" ");
                    }
                    //去重 合并点集
                    points.removeAll(element.getPoints());
                    points.addAll(element.getPoints());
                }
            }

            String text = textBuilder.toString();
            return new TextWord(points, breakType, DetectionConverter.toRect(word.getPoints(), scale), elements, cornerPoints, text, (float) word.getConfidence());
        }

        public TextWord(List<Label> points, BreakType breakType, Rect bounds,
                        List<TextElement> elements, List<Point> cornerPoints, String text,
                        float confidence) {
            super(points, breakType, bounds, text, confidence);
            this.elements = elements;
            this.cornerPoints = cornerPoints;
        }

        public List<Point> getCornerPoints() {
            return this.cornerPoints;
        }

        public List<TextElement> getElements() {
            return this.elements;
        }
    }

    public static class TextElement extends TextItem {

        public final List<TextChar> characters;

        public static TextElement of(ml.cloud.document.model.TextLine language, float scale) {
            return build(language, scale);
        }

        /**
         * The element takes the break type of its last character, so it stays null when there are
         * no characters. Its points are the source's converted words with no merging, and its text
         * is the characters' texts joined with no separator.
         */
        public static TextElement build(ml.cloud.document.model.TextLine language, float scale) {
            List<TextChar> characters = new ArrayList<TextChar>();
            StringBuilder textBuilder = new StringBuilder();
            BreakType breakType = null;
            List<Label> points = TextResult.copyPoints(language.getWords());
            List<ml.cloud.document.model.TextBlock> symbols = language.getBlocks();
            if (symbols != null && symbols.size() > 0) {
                for (int i = 0; i < symbols.size(); i++) {
                    TextChar symbol = TextChar.of(symbols.get(i), scale);
                    breakType = symbol.getBreakType();
                    textBuilder.append(symbol.getText());
                    characters.add(symbol);
                }
            }

            String text = textBuilder.toString();
            return new TextElement(points, breakType, DetectionConverter.toRect(language.getPoints(), scale), characters, text, (float) language.getConfidence());
        }

        public TextElement(List<Label> points, BreakType breakType, Rect bounds,
                           List<TextChar> characters, String text, float confidence) {
            super(points, breakType, bounds, text, confidence);

            this.characters = characters;
        }

        public List<TextChar> getCharacters() {
            return this.characters;
        }
    }

    public static class TextChar extends TextItem {

        public static TextChar of(ml.cloud.document.model.TextBlock symbol, float scale) {
            return build(symbol, scale);
        }

        /**
         * The break type comes from the symbol's language string through BreakType.parse, so it is
         * null when that string is null.
         */
        public static TextChar build(ml.cloud.document.model.TextBlock symbol, float scale) {
            List<Label> points = TextResult.copyPoints(symbol.getWords());
            BreakType breakType = BreakType.parse(symbol.getLanguage());
            Rect bounds = DetectionConverter.toRect(symbol.getPoints(), scale);
            String text = symbol.getText();
            return new TextChar(points, breakType, bounds, text, (float) symbol.getConfidence());
        }

        public TextChar(List<Label> points, BreakType breakType, Rect bounds, String text,
                        float confidence) {
            super(points, breakType, bounds, text, confidence);
        }
    }

    /**
     * Describes what follows a text item. Every instance made in this file has breakAfter false.
     */
    public static class BreakType {

        public static final int UNKNOWN = 5;
        public static final int SPACE = 6;
        public static final int ENDLINE = 7;
        public static final int LINE_BREAK = 8;
        public static final int HYPHEN = 9;
        public static final int DASH = 10;
        public final int type;
        public final boolean breakAfter;

        public int getType() {
            return this.type;
        }

        public boolean isBreakAfter() {
            return this.breakAfter;
        }

        public BreakType(int type, boolean breakAfter) {
            this.type = type;
            this.breakAfter = breakAfter;
        }

        public static BreakType parse(String text) {
            return fromString(text);
        }

        /**
         * Null input gives null rather than UNKNOWN. The switch compares hash codes first and each
         * case confirms with equals, so "BR" maps to LINE_BREAK and "SPACE" to SPACE. Any other
         * string, including one that shares a hash, maps to UNKNOWN.
         */
        public static BreakType fromString(String type) {
            int id = UNKNOWN;
            if (type == null) {
                return null;
            } else {
                switch (type.hashCode()) {
                    case 2128:
                        if (type.equals("BR")) {
                            id = LINE_BREAK;
                        }
                        break;
                    case 79100134:
                        if (type.equals("SPACE")) {
                            id = SPACE;
                        }
                }
                return new BreakType(id, false);
            }
        }
    }
}
