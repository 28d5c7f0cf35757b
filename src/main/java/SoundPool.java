import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

final class SoundPool {

    private Clip[] clips;
    private int index;

    SoundPool() {
    }

    SoundPool(String filename) {
        loadClips(filename);
    }

    // Several clips of the same sound so that plays can overlap
    private void loadClips(String filename) {
        try {
            clips = new Clip[5];
            for (int i = 0; i < clips.length; i++) {
                AudioInputStream sound = AudioSystem.getAudioInputStream(getClass().getResource(filename));
                DataLine.Info info = new DataLine.Info(Clip.class, sound.getFormat());
                clips[i] = (Clip) AudioSystem.getLine(info);
                clips[i].open(sound);
                sound.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void play() {
        // Round robin over the 5 clips, each play restarting from frame 0. Up to 5 plays overlap,
        // and a sixth cuts off the oldest.
        index = (index + 1) % clips.length;
        // A clip that failed to load (no such sound, or no audio line on this machine) stays null
        // and plays nothing.
        if (clips[index] == null) return;
        clips[index].stop();
        clips[index].setFramePosition(0);
        clips[index].start();
    }
}
