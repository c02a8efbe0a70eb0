/*
 * Parses a packed binary animation description into sprite part rectangles, frames and action
 * sequences, then loads the images the parts are cut from and draws frames. fromBytes and
 * loadFromResource both feed a stream into readFrom, which fills every field in one fixed order
 * and returns null if any read fails. After loading, drawFrame and drawFrameRegion use frames,
 * parts, partCounts and images together: a frame entry's image index selects both the image and
 * its group of part rectangles. blockType is static, so every successful or partial parse replaces
 * it for all instances.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationData {

    public int baseX;
    public int baseY;
    public Image images[];
    /**
     * partCounts[g] is the number of rectangles in parts[g]; the draw methods index both arrays by
     * a frame entry's image index.
     */
    public int partCounts[];
    public SpritePart parts[][];
	// frames
    public int frameCount;
    /**
     * Each frame holds parallel per-entry arrays (image, part, transform, offsets) plus two boxes,
     * filled by readFrom.
     */
    public SeatRecord frames[];
    /**
     * Holds each action's count byte, in action order; resized on every parse.
     */
    public static int blockType[];
    public int partGroupCount;
    public IntQueue actions[];
    public int actionCount;
	
    public AnimationData() {
    }

    /**
     * The stream is always non-null here, so the else branch is never taken; a null result means
     * readFrom failed.
     */
    public static AnimationData fromBytes(byte bytes[], String imageNames[]) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        AnimationData data;
        if (stream != null)
            data = readFrom(stream, imageNames);
        else
            return null;
		try {
            stream.close();
            stream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
		return data;
    }

    /**
     * Reads big-endian values in this order: group count (byte), then per group a part count
     * (short) and 6-byte parts; frame count (short) and frames; base point; action count (short)
     * and actions. Any exception prints a trace and returns null before any image is loaded.
     */
    private static AnimationData readFrom(InputStream inputStream, String imageNames[]) {
        AnimationData data = new AnimationData();
        int i = 0;
        int j = 0;
        try {
            DataInputStream dataStream = new DataInputStream(inputStream);
            // The group count is a signed byte, so a stored value above 127 becomes negative and
            // the array allocation throws, which ends in null.
            data.partCounts = new int[data.partGroupCount = dataStream.readByte()];
            data.parts = new SpritePart[data.partGroupCount][];
            for (i = 0; i < data.partGroupCount; i++) {
                data.partCounts[i] = dataStream.readShort();
                data.parts[i] = new SpritePart[data.partCounts[i]];
                for (j = 0; j < data.partCounts[i]; j++) {
                    data.parts[i][j] = new SpritePart();
                    data.parts[i][j].x = dataStream.readShort();
                    data.parts[i][j].y = dataStream.readShort();
                    // Masking keeps width and height in 0..255 instead of -128..127; for example
                    // the byte 0xC8 becomes 200, not -56.
                    data.parts[i][j].width = dataStream.readByte() & 0xff;
                    data.parts[i][j].height = dataStream.readByte() & 0xff;
                }
            }
            data.frames = new SeatRecord[data.frameCount = dataStream.readShort()];
            for (i = 0; i < data.frameCount; i++) {
                // The leading unsigned byte is the number of entries; each entry then takes 8
                // bytes (1+2+1+2+2).
                data.frames[i] = new SeatRecord(dataStream.readByte() & 0xff);
                SeatRecord frame = data.frames[i];
                for (int l = 0; l < frame.size; l++) {
                    frame.imageIndexes[l] = dataStream.readByte() & 0xff;
                    frame.partIndexes[l] = dataStream.readShort();
                    frame.transforms[l] = dataStream.readByte() & 0xff;
                    frame.xOffsets[l] = dataStream.readShort();
                    frame.yOffsets[l] = dataStream.readShort();
                }
				
                // The flag byte decides whether eight bytes for the first box follow; the second
                // box is always present.
                if (frame.hasFirstBox = dataStream.readBoolean()) {
                    frame.firstBox.x = dataStream.readShort();
                    frame.firstBox.y = dataStream.readShort();
                    frame.firstBox.width = dataStream.readShort();
                    frame.firstBox.height = dataStream.readShort();
                }
				
                frame.secondBox.x = dataStream.readShort();
                frame.secondBox.y = dataStream.readShort();
                frame.secondBox.width = dataStream.readShort();
                frame.secondBox.height = dataStream.readShort();
            }

            data.baseX = dataStream.readByte() & 0xff;
            data.baseY = dataStream.readByte() & 0xff;
            data.actions = new IntQueue[data.actionCount = dataStream.readShort()];
            blockType = new int[data.actionCount];
            for (i = 0; i < data.actionCount; i++) {
                data.actions[i] = new IntQueue(dataStream.readByte() & 0xff);
                IntQueue queue = data.actions[i];
                for (int k1 = 0; k1 < queue.size; k1++)
                    queue.values[k1] = dataStream.readShort();

                // The same count byte goes into the queue and into blockType[i].
                queue.count = dataStream.readByte() & 0xff;
                blockType[i] = queue.count;
                queue.finished = dataStream.readBoolean();
            }
            dataStream.close();
            dataStream = null;
        }

        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		// imageNames must be non-null; a name whose image fails to load leaves a null slot, and
		// the data is still returned.
		data.images = new Image[imageNames.length];
        for (i = 0; i < imageNames.length; i++)
            data.images[i] = loadImage(imageNames[i]);
		return data;
    }

    /**
     * Builds the path as /action/<name>.png; on any failure it logs and returns null.
     */
    public static Image loadImage(String imageName) {
        Image image = null;
        try {
            image = Image.createImage((new StringBuffer()).append("/action/").append(imageName).append(".png").toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println((new StringBuffer()).append("loadImage error name =  ").append(imageName).append("  /n").append(e.toString()).toString());
        }
        return image;
    }

    /**
     * The resource bytes pass through ClipDrawer.readStream and then ByteDecoder.decode before
     * parsing; an IOException on that path yields null.
     */
    public static AnimationData loadFromResource(String resourcePath, String imageNames[]) {
        InputStream stream;
        AnimationData data;
		try
        {
            stream = ClipDrawer.readStream(AnimationData.class.getResourceAsStream(resourcePath));
            data = readFrom(ByteDecoder.decode(stream), imageNames);
        }
        catch (IOException e)
        {
			data = null;
            e.printStackTrace();
        }
        return data;
    }
	
    /**
     * Entries whose part index is not below partCounts for their image are skipped, so an index
     * past the end draws nothing; each entry lands at (x + xOffset, y + yOffset).
     */
    public void drawFrame(Graphics graphics, int frameIndex, int x, int y) {
        SeatRecord frame = frames[frameIndex];
        if (frame != null)
            for (int l = 0; l < frame.size; l++) {
                int imageIndex = frame.imageIndexes[l];
                int partIndex = frame.partIndexes[l];
                if (partIndex < partCounts[imageIndex]) {
                    SpritePart part = parts[imageIndex][partIndex];
                    ClipDrawer.drawRegion(graphics, images[imageIndex], part.x, part.y, part.width, part.height, frame.transforms[l], x + frame.xOffsets[l], y + frame.yOffsets[l]);
                }
            }
    }

    /**
     * Does the same walk as drawFrame but calls Graphics.drawRegion directly with a TOP|LEFT
     * anchor.
     */
    public void drawFrameRegion(Graphics graphics, int frameIndex, int x, int y, int l) {
        SeatRecord frame = frames[frameIndex];
        if (frame != null)
            for (int i1 = 0; i1 < frame.size; i1++) {
                int imageIndex = frame.imageIndexes[i1];
                int partIndex = frame.partIndexes[i1];
                if (partIndex < partCounts[imageIndex]) {
                    SpritePart part = parts[imageIndex][partIndex];
                    // Offsets are measured from the region's top-left corner.
                    graphics.drawRegion(images[imageIndex], part.x, part.y, part.width, part.height, frame.transforms[i1], x + frame.xOffsets[i1], y + frame.yOffsets[i1], Graphics.TOP | Graphics.LEFT);
                }
            }
    }
	
}
