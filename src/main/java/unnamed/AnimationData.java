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
    public int partCounts[];
    public SpritePart parts[][];
	// frames
    public int frameCount;
    public SeatRecord frames[];
    public static int blockType[];
    public int blockCount;
    public IntQueue blocks[];
    public int transformCount;
	
    public AnimationData() {
    }

    /**
     * ByteArrayInputStream is never null, so this always calls readFrom, which returns null on
     * malformed data.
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

    private static AnimationData readFrom(InputStream inputStream, String imageNames[]) {
        AnimationData data = new AnimationData();
        int i = 0;
        int j = 0;
        try {
            DataInputStream dataStream = new DataInputStream(inputStream);
            // Format: a block count byte, then per block a short count of parts, each read as two
            // shorts and two unsigned bytes.
            data.partCounts = new int[data.blockCount = dataStream.readByte()];
            data.parts = new SpritePart[data.blockCount][];
            for (i = 0; i < data.blockCount; i++) {
                data.partCounts[i] = dataStream.readShort();
                data.parts[i] = new SpritePart[data.partCounts[i]];
                for (j = 0; j < data.partCounts[i]; j++) {
                    data.parts[i][j] = new SpritePart();
                    data.parts[i][j].x = dataStream.readShort();
                    data.parts[i][j].y = dataStream.readShort();
                    // The width and height bytes are masked to 0..255 because readByte is signed.
                    data.parts[i][j].width = dataStream.readByte() & 0xff;
                    data.parts[i][j].height = dataStream.readByte() & 0xff;
                }
            }
            data.frames = new SeatRecord[data.frameCount = dataStream.readShort()];
            for (i = 0; i < data.frameCount; i++) {
                int k = dataStream.readByte() & 0xff;
                data.frames[i] = new SeatRecord(k);
                SeatRecord frame = data.frames[i];
                for (int l = 0; l < frame.size; l++) {
                    frame.tileKinds[l] = dataStream.readByte() & 0xff;
                    frame.points[l] = dataStream.readShort();
                    frame.gungCounts[l] = dataStream.readByte() & 0xff;
                    frame.pongCounts[l] = dataStream.readShort();
                    frame.chowCounts[l] = dataStream.readShort();
                }
				
                // The first rectangle is present in the stream only when this flag is true; the
                // second is always read.
                if (frame.isHu = dataStream.readBoolean()) {
                    frame.openMelds.x = dataStream.readShort();
                    frame.openMelds.y = dataStream.readShort();
                    frame.openMelds.width = dataStream.readShort();
                    frame.openMelds.height = dataStream.readShort();
                }
				
                frame.closedMelds.x = dataStream.readShort();
                frame.closedMelds.y = dataStream.readShort();
                frame.closedMelds.width = dataStream.readShort();
                frame.closedMelds.height = dataStream.readShort();
            }

            data.baseX = dataStream.readByte() & 0xff;
            data.baseY = dataStream.readByte() & 0xff;
            // Trailing section: base position bytes, then a short count of queues, each with a
            // length byte, that many shorts, a count byte and a finished flag.
            data.blocks = new IntQueue[data.transformCount = dataStream.readShort()];
            // blockType is static, so each load replaces it for every instance.
            blockType = new int[data.transformCount];
            for (i = 0; i < data.transformCount; i++) {
                int i1 = dataStream.readByte() & 0xff;
                data.blocks[i] = new IntQueue(i1);
                IntQueue queue = data.blocks[i];
                for (int k1 = 0; k1 < queue.size; k1++)
                    queue.values[k1] = dataStream.readShort();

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
		// Images are loaded only after the data parsed; a missing image is left null rather than
		// failing the load.
		data.images = new Image[imageNames.length];
        for (i = 0; i < imageNames.length; i++)
            data.images[i] = loadImage(imageNames[i]);
		return data;
    }

    public static Image loadImage(String s) {
        Image image = null;
        try {
            image = Image.createImage((new StringBuffer()).append("/action/").append(s).append(".png").toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println((new StringBuffer()).append("loadImage error name =  ").append(s).append("  /n").append(e.toString()).toString());
        }
        return image;
    }

    public static AnimationData loadFromResource(String s, String imageNames[]) {
        InputStream stream;
        AnimationData data;
		try
        {
            stream = ClipDrawer.readStream(AnimationData.class.getResourceAsStream(s));
            data = readFrom(ByteDecoder.decode(stream), imageNames);
        }
        catch (IOException e)
        {
			data = null;
            e.printStackTrace();
        }
        return data;
    }
	
    public void drawFrame(Graphics graphics, int i, int j, int k) {
        SeatRecord frame = frames[i];
        if (frame != null)
            for (int l = 0; l < frame.size; l++) {
                int i1 = frame.tileKinds[l];
                int j1 = frame.points[l];
                // Entries whose part index exceeds that image's part count are skipped instead of
                // throwing.
                if (j1 < partCounts[i1]) {
                    SpritePart part = parts[i1][j1];
                    ClipDrawer.drawRegion(graphics, images[i1], part.x, part.y, part.width, part.height, frame.gungCounts[l], j + frame.pongCounts[l], k + frame.chowCounts[l]);
                }
            }
    }

    public void drawFrameRegion(Graphics graphics, int i, int j, int k, int l) {
        SeatRecord frame = frames[i];
        if (frame != null)
            for (int i1 = 0; i1 < frame.size; i1++) {
                int j1 = frame.tileKinds[i1];
                int k1 = frame.points[i1];
                if (k1 < partCounts[j1]) {
                    SpritePart part = parts[j1][k1];
                    // Anchor 20 is TOP|LEFT, so offsets are measured from the region's top-left
                    // corner.
                    graphics.drawRegion(images[j1], part.x, part.y, part.width, part.height, frame.gungCounts[i1], j + frame.pongCounts[i1], k + frame.chowCounts[i1], 20);
                }
            }
    }
	
}
