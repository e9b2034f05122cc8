/*
 * Walks a content stream and rebuilds its marked-content sections as a tree, attaching shown
 * glyphs and drawn XObjects to the innermost open section. A begin callback creates a section and
 * pushes it on a stack, and an end callback pops it, so sections nest in stream order. When
 * duplicate suppression is on, a glyph whose text and position match an earlier glyph within a
 * small tolerance is dropped before it is attached.
 */
package app.text;

import com.tom_roush.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;

import cos.PdfDictionary;
import cos.PdfName;

import graphics.PdfXObject;

import operators.BeginMarkedContent;
import operators.BeginMarkedContentWithProperties;
import operators.DrawObject;
import operators.EndMarkedContent;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkedContentStripper extends TextStreamEngine {

    /**
     * When true, showText drops glyphs that repeat earlier ones; see handleHiddenTextRemoval.
     */
    public boolean suppressDuplicates = true;
    /**
     * Root sections, meaning those begun while no other section was open.
     */
    public final List<PDMarkedContent> markedContents = new ArrayList<PDMarkedContent>();
    public final Deque<PDMarkedContent> markedContentStack = new ArrayDeque<PDMarkedContent>();
    /**
     * Kept glyphs grouped by their Unicode text, used as the lookup for duplicate detection; it
     * grows with every glyph that is kept.
     */
    public final Map<String,List<TextPosition>> glyphsByText = new HashMap<String,List<TextPosition>>();

    public MarkedContentStripper() throws IOException {
         this((String)null);
    }

    public MarkedContentStripper(final String resourceFile) throws IOException {
        BeginMarkedContentWithProperties beginWithProperties = new BeginMarkedContentWithProperties();
        // Registers the marked-content begin and end operators and the XObject-drawing operator
        // with the engine.
        addOperator(beginWithProperties);
        BeginMarkedContent begin = new BeginMarkedContent();
        addOperator(begin);
        EndMarkedContent end = new EndMarkedContent();
        addOperator(end);
        DrawObject drawObject = new DrawObject();
        addOperator(drawObject);
    }

    @Override
    public void processOperator(PdfName operator,
PdfDictionary operands) {
        PDMarkedContent markedContent =
                PDMarkedContent.create(operator, operands);

        // With no section open the new one becomes a root; otherwise it becomes a child of the
        // innermost open section.
        if (markedContentStack.isEmpty())
        {
            markedContents.add(markedContent);
        }
        else
        {
            PDMarkedContent current = markedContentStack.peek();
            if (current != null)
            {
                current.addMarkedContent(markedContent);
            }
        }

        // Pushed in both cases so later glyphs and nested sections land inside it until the
        // matching end.
        markedContentStack.push(markedContent);
    }

    @Override
    public void endMarkedContent() {
        // An end with no open section is ignored instead of failing on pop.
        if (!markedContentStack.isEmpty())
        {
            markedContentStack.pop();
        }
    }

    /**
     * Custom handling of text.
     *
     * @param text The text to process
     */
    @Override
    public void showText(TextPosition text) {

        TextPosition s = handleHiddenTextRemoval(text);

        // if "s" is null then the text has been seen before, so skip it
        if (s == null) {
            return;
        }
        List<TextPosition> textList = handleTextAlignment(s) ;
        if (null == textList || textList.isEmpty()) {
            return;
        }

        // Glyphs shown outside any section are not attached, although the duplicate check has
        // already recorded them.
        if (!markedContentStack.isEmpty())
        {
            markedContentStack.peek().addText(text);
        }
    }

    private TextPosition handleHiddenTextRemoval(TextPosition text) {

        if (this.suppressDuplicates) {

            String textChar = text.getUnicode();
            float xBegin = text.getX();
            float yBegin = text.getY();

            List<TextPosition> sameTextChars = this.glyphsByText.get(textChar);
            // The first glyph with a given text gets a fresh list, so later glyphs can be compared
            // against it.
            if (null == sameTextChars) {
                sameTextChars = new ArrayList<TextPosition>();
                this.glyphsByText.put(textChar, sameTextChars);
            }

            // tolerance within which an earlier glyph with the same text counts as a duplicate
            float widthOfRenderedText =
                    text.getWidth() / textChar.length() / 3.0f;

            // The tolerance is a third of the per-character width. For a two-character string of
            // width 12 it is 12 / 2 / 3 = 2, so an earlier glyph at x 8.5 matches one at x 10, but
            // one at x 8 does not; both x and y must match.
            for (TextPosition sameTextChar : sameTextChars) {
                String charCharacter = sameTextChar.getUnicode();
                float x = sameTextChar.getX();
                float y = sameTextChar.getY();

                if (charCharacter != null
                        && isWithin(x, xBegin, widthOfRenderedText)
                        && isWithin(y, yBegin, widthOfRenderedText))
                {
                    return null;
                }
            }

            // Only surviving glyphs are recorded, so a dropped duplicate is never added to the
            // list it was matched against.
            sameTextChars.add(text);
        }
        return text;
    }

    private List<TextPosition> handleTextAlignment(TextPosition text) {

        List<TextPosition> textList = new ArrayList<TextPosition>();
        if (textList.isEmpty()) {
            textList.add(text);
        } else {
            TextPosition lastText = textList.get(textList.size() - 1);
            if (text.isDiacritic() && lastText.contains(text)){
                lastText.mergeDiacritic(text);
            }
            else if(lastText.isDiacritic() && text.contains(lastText)){
                text.mergeDiacritic(lastText);
                textList.remove(textList.size() - 1);
                textList.add(text);
            }else{
                textList.add(text);
            }
        }
        return textList;
    }


    public List<PDMarkedContent> getMarkedContents()
    {
        return markedContents;
    }

    public boolean isSuppressDuplicates() {
        return suppressDuplicates;
    }

    public void setSuppressDuplicates(boolean suppressDuplicates) {
        this.suppressDuplicates = suppressDuplicates;
    }


    /**
     * Bounds are strict: with first 10 and variance 2, second must lie strictly between 8 and 12,
     * so 12 itself is outside.
     */
    public final boolean isWithin(float first, float second, float variance)  {
        return (second > first - variance && second < first + variance);
    }

    public void appendContent(PdfXObject xobject) {
        // XObjects drawn while no section is open are not recorded anywhere.
        if (!markedContentStack.isEmpty())
        {
            markedContentStack.peek().addXObject(xobject);
        }
    }

}
