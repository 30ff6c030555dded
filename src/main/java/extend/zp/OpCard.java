package extend.zp;

import java.io.Serializable;

/**
 * One group of cards on the table or in a winning layout. Types: 1 chi, 2 pong, 3 kan, 4 wei, 5 wei
 * on a passed pong, 6 pao, 7 ti, 9 bi, 10 pair.
 */
public class OpCard implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public int card1;
	public int card2;
	public int card3;
	public int huXi;
	public boolean pailie;

	public OpCard() {
	}

	public OpCard(int type, int card1, int card2, int card3, int huXi) {
		this(type, card1, card2, card3, huXi, false);
	}

	public OpCard(int type, int card1, int card2, int card3, int huXi, boolean pailie) {
		this.type = type;
		this.card1 = card1;
		this.card2 = card2;
		this.card3 = card3;
		this.huXi = huXi;
		this.pailie = pailie;
	}
}
