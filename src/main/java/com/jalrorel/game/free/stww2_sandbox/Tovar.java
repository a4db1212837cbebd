package com.jalrorel.game.free.stww2_sandbox;

/**
 * Shop details of an item: the price with tax (big) and without (small), parsed from the
 * server's strings.
 */
public class Tovar {

	public final String valuta;
	public final double cenaBig;
	public final double cenaSmall;
	public final String name;
	public final String descr;

	public Tovar(String valuta, String cenaBig, String cenaSmall, String name, String descr) {
		this.valuta = valuta;
		this.cenaBig = Double.parseDouble(cenaBig);
		this.cenaSmall = Double.parseDouble(cenaSmall);
		this.name = name;
		this.descr = descr;
	}
}
