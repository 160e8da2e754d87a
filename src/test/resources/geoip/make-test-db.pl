#!/usr/bin/perl
# Makes GeoLite2-City.mmdb, the small test database of the GeoIP look-up (Debian: libmaxmind-db-writer-perl).
use strict;
use warnings;
use MaxMind::DB::Writer::Tree;

my %types = (country => 'map', city => 'map', names => 'map', iso_code => 'utf8_string', en => 'utf8_string');
my $tree = MaxMind::DB::Writer::Tree->new(
    ip_version            => 6,
    record_size           => 24,
    database_type         => 'GeoLite2-City',
    languages             => ['en'],
    description           => { en => 'GeoIP test database' },
    map_key_type_callback => sub { $types{ $_[0] } },
);
my %networks = (
    '1.2.3.0/24'   => ['AU', 'Australia', 'Sydney'],
    '81.2.69.0/24' => ['GB', 'United Kingdom', 'London'],
);
while (my ($network, $info) = each %networks) {
    $tree->insert_network($network, {
        country => { iso_code => $info->[0], names => { en => $info->[1] } },
        city    => { names => { en => $info->[2] } },
    });
}
open my $fh, '>:raw', 'GeoLite2-City.mmdb' or die $!;
$tree->write_tree($fh);
