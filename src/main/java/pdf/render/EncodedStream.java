/*
 * Carries an input stream together with its encoding, content type, file name, compression flag,
 * dimensions and render hints, and can build that stream itself through fillStream. Every field is
 * public and also has an accessor. All setters except setStream return this, so they can be
 * chained.
 */
package pdf.render;

import java.io.IOException;
import java.io.InputStream;

public class EncodedStream {

    public InputStream stream;
    public String encoding;
    public String contentType;
    public String fileName;
    public boolean compressed;
    public int width;
    public int height;
    public RenderHints options;

    /**
     * Builds a new StreamBuffer and StreamEncoder on each call and reads the options at that
     * moment, so setOptions must run first for its hints to reach the encoder. Each call replaces
     * the stored stream.
     */
    public void fillStream() throws IOException {
        StreamBuffer streamBuffer = new StreamBuffer();
        StreamEncoder encoder = new StreamEncoder(streamBuffer);
        RenderHints hints = getOptions();
        InputStream inputStream = encoder.encode(
                hints
        );
        setStream(inputStream);
    }

    public int getWidth() {
        return width;
    }

    public RenderHints getOptions() {
        return options;
    }

    public int getHeight() {
        return height;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public InputStream getStream() {
        return stream;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public EncodedStream setWidth(int width) {
        this.width = width;
        return this;
    }

    public EncodedStream setHeight(int height) {
        this.height = height;
        return this;
    }

    public EncodedStream setOptions(RenderHints options) {
        this.options = options;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it has to come last in a setter chain.
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public EncodedStream setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    public EncodedStream setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public EncodedStream setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public EncodedStream setCompressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

}
