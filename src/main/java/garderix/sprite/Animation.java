package garderix.sprite;

/**
 * Animation represents animation of a sprite image.
 * It keeps track of next frame number and prevents
 * animation to change frame too often if it is set up to do so.
 * 
 */
public class Animation {
	private int[] frameSequence;
	private int framePos;
	/**
	 * -1 means the animation is stopped, and move() then leaves the frame unchanged.
	 */
	private int frameDelay = -1;
	private long lastFrame;
	private int frameCount;
	private boolean loop = true;

	/**
	 * Creates new animation with given parameters.
	 * @param fc total number of frames
	 * @param fs sequence of frames
	 * @param fps frames per second
	 */
	public Animation(int fc, int[] fs, double fps) {
		// Must be set before setFrameSequence, which checks frame ids against it and builds the
		// default sequence from it.
		frameCount = fc;

		setFrameSequence(fs);
		setFPS(fps);
	}

	/**
	 * Moves animation to next frame if enough time
     * has passed since previous move.
	 * @param time relative time to compare with
	 */
	public void move(long time) {
		if (frameDelay == -1)
			return;

		// After reset lastFrame is 0, so the first move with a time of at least frameDelay
		// switches the frame at once.
		if (lastFrame + frameDelay <= time) {
			lastFrame = time;
			nextFrame();
		}
	}

	/**
	 * Sets frame sequence for animation.
	 * @param seq array of frames to display in same order they appear in array
	 */
	public void setFrameSequence(int[] seq) {
		if (seq == null) {
			// A null sequence plays every frame once in order, from 0 to frameCount - 1.
			frameSequence = new int[frameCount];

			for (int i = 0; i < frameCount; i++)
				frameSequence[i] = i;
		} else {
		    // An empty sequence is rejected because getCurrentFrameId always reads at least
		    // element 0.
		    if (seq.length < 1)
	            throw new IllegalArgumentException();
		    
			for (int i = 0; i < seq.length; i++)
				if (seq[i] >= frameCount || seq[i] < 0)
					throw new IllegalArgumentException();

			// The caller's array is kept, not copied, so later changes to it alter the animation.
			frameSequence = seq;
		}

		reset();
	}

	/** Switches to next frame in sequence. Looping controlled by loop field. */
	public void nextFrame() {
		framePos++;

		if (framePos >= frameSequence.length)
			framePos = loop ? 0 : frameSequence.length - 1;
	}

	/** Resets animation to start playing from first frame in sequence. */
	public void reset() {
		// Position -1 still shows the first entry, and the first nextFrame moves to index 0.
		framePos = -1;
		lastFrame = 0;
	}

	/**
	 * Sets delay between frame changes in milliseconds.
	 * @param d milliseconds between frames
	 */
	public void setFrameDelay(int d) {
		if (d <= 0) {
			// Stopping keeps the current position. Only a positive delay resets the animation.
			frameDelay = -1;
		} else {
			frameDelay = d;
			reset();
		}
	}

	/**
     * Obtains delay between frame changes in milliseconds.
     * @return milliseconds between frames
     */
	public int getFrameDelay() {
		return frameDelay;
	}

	/** Obtains frame sequence for animation. */
	public int[] getFrameSequence() {
		return frameSequence;
	}

	/** Obtains length of animation sequence. */
	public int getFrameSequenceLength() {
		return frameSequence.length;
	}

	/**
	 * Sets number of frames per second for animation.
	 * <br>If set to negative or 0, stops playing the animation.
	 * <br>Sets frame delay for animation as well.
	 * @param fps frames per second
	 * @see #setFrameDelay(int)
	 */
	public void setFPS(double fps) {
		if (fps <= 0) {
			setFrameDelay(-1);
		} else {
			// For example, 5 fps gives 200 ms and 3 fps gives 333 ms. Above 2000 fps the rounded
			// delay is 0, which stops the animation.
			setFrameDelay((int) Math.round(1000. / fps));
		}
	}

	/** Obtains current frame id that appears in animation sequence. */
	public int getCurrentFrameId() {
		if (framePos == -1)
			return frameSequence[0];

		return frameSequence[framePos];
	}

	/** Finds out whether animation is set to loop */
	public boolean getLoop() {
		return loop;
	}

	/**
     * Sets animation to loop or not.
     * <br>Non-looped animation stays on last frame in sequence.
     * @param b <tt>true</tt> to repeat animation
     */
	public void setLoop(boolean b) {
		loop = b;
	}
}
