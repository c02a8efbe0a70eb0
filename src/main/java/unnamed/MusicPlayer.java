/*
 * Wraps one Mobile Media API Player for a bundled resource. The constructor builds and readies it,
 * start and stop control playback, and release tears it down. Every failure is caught and printed,
 * never thrown, so callers get no error back.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {  
  
    public Player player;  
  
    /**
     * The type argument indexes this array, so 0 gives "audio/midi" and 1 gives "audio/mpeg".
     */
    String mimeTypes[] = { "midi", "mpeg" };
  
    public MusicPlayer(String fileName, int loop, int type) {  
        try {  
            player = Manager.createPlayer(getClass().getResourceAsStream(  
                    fileName), "audio/" + mimeTypes[type]);  
            // Realize comes before the loop count and prefetch are set, and an exception at any
            // step skips the remaining steps, including the volume.
            player.realize();  
            player.setLoopCount(loop);  
            player.prefetch();  
            setVolume(63);  
        } catch (Exception ex) {  
            System.out.println("Music Exception ");  
        }  
    }  
  
    public void start() {  
        try {  
            player.start();  
        } catch (Exception e) {  
            System.out.println("startMusic Exception");  
        }  
    }  
  
    public void stop() {  
        try {  
            if (player == null)  
                return;  
            // Only a player in the STARTED state is stopped; in any other state stop does nothing.
            if (player.getState() != Player.STARTED)  
                return;  
            else  
                player.stop();  
        } catch (MediaException e) {  
            System.out.println("MediaException");  
        } catch (Exception e) {  
            System.out.println("Exception");  
        }  
    }  
  
    public void setVolume(int vol) {  
        try {  
            VolumeControl vControl = (VolumeControl) player  
                    .getControl("VolumeControl");  
            vControl.setLevel(vol);  
        } catch (Exception e) {  
            System.out.println("volume Exception");  
        }  
    }  
  
    public void release() {  
        try {  
            stop();  
            player.deallocate();  
            player.close();  
            // Once the field is null, stop returns early, while start, setVolume or a second
            // release end in their catch blocks.
            player = null;  
        } catch (Exception e) {  
            System.out.println("deallocate Exception");  
            e.printStackTrace();  
        }  
    }  
}
