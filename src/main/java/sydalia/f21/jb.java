package sydalia.f21;

/**
 * One line of the order list.
 */
public class jb {
	/** Quantity. */
	public int ˡ;
	/** Item number, image, hot link, description, tax code, comment, discount code. */
	public String __, ___2, ___3, ___4, ___5, ___6, ˣ;
	/** Unit price, weight, shipping charge. */
	public double ___7, ___8, ˠ;
}
