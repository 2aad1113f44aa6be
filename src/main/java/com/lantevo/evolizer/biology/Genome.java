/*
 * Maps locus names to Locus definitions. genesis builds a random Haploid with one newly drawn gene
 * per locus. Because the map is keyed by name, adding a Locus whose name already exists replaces
 * the earlier one.
 */
package com.lantevo.evolizer.biology;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Genome {
    /**
     * A HashMap, so the order of loci in iterators and in getLoci is unspecified.
     */
    private Map loci;
    
    public Genome() {
        loci = new HashMap();
    }
    
    public Iterator locusIterator() {
        return loci.keySet().iterator();
    }
    
    public Locus getLocus(String name) {
        return (Locus)loci.get(name);
    }
    
    public void addLocus(Locus locus) {
        loci.put(locus.getName(),locus);
    }
    
    /**
     * Builds a new list on each call, in the map's iteration order.
     */
    public List getLoci() {
        List list = new Vector();
        for (Iterator i=locusIterator();i.hasNext();)
            list.add(loci.get(i.next()));
        return list;
    }
    
    public Haploid genesis() {
        Haploid gamete = new Haploid(this);
        for (Iterator i=locusIterator();i.hasNext();)
            gamete.addGene(getLocus((String)i.next()).genesis());
        return gamete;
    }
}
