package extend.zp;

/**
 * A scoring bonus of a win: type 1 adds score points, type 2 doubles the win.
 */
public class MingTang {
	public int mingTang;
	public int type;
	public int score;

	public MingTang(int mingTang, int type, int score) {
		this.mingTang = mingTang;
		this.type = type;
		this.score = score;
	}
}
